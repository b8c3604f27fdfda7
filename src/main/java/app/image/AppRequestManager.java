/*
 * Makes the request manager hand out AppRequestBuilder instances and keeps its stored options as
 * AppRequestOptions. Every builder comes from as; asBitmap, asDrawable and load(String) build on
 * it, and setRequestOptions converts any other options type before storing it.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> RequestBuilder as(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        // Restricts decoding to Bitmap; the options object is locked before it is merged into the
        // new builder.
        return (AppRequestBuilder)as(Bitmap.class).apply(RequestOptions.decodeTypeOf(Bitmap.class).lock());
    }

    @Override
    public RequestBuilder asDrawable() {
        return (AppRequestBuilder)as(Drawable.class);
    }

    @Override
    public RequestBuilder load(String s) {
        // Strings load through asDrawable, so the request produces a Drawable.
        return (AppRequestBuilder)this.asDrawable().load(s);
    }

    @Override
    public void setRequestOptions(RequestOptions toSet) {
        // An AppRequestOptions passes through unchanged; a plain RequestOptions is merged into a
        // fresh AppRequestOptions, so anything stored here ends up with the app's type.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptions(toSet));
        }

    }
}
