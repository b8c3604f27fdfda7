/*
 * Narrows Glide's request builder so each chained configuration call returns an AppRequestBuilder,
 * and callers can keep chaining on this type. Every override calls the base builder and casts its
 * result, except lock, which returns this after the base call. AppRequestManager.as creates the
 * instances, passing its Glide, itself and its context to the constructor here.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder

{
    /**
     * The arguments go straight to the base builder; transcodeClass is the type the request
     * finally produces, e.g. Bitmap.class from AppRequestManager.asBitmap.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder load(Object model) {
        // The cast relies on the base builder returning this instance or a clone of it, and a
        // clone keeps the runtime class. Any other return type would throw ClassCastException,
        // here and in each override below.
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public RequestBuilder load(String s) {
        return (AppRequestBuilder) super.load(s);
    }

    @Override
    public RequestBuilder addListener(RequestListener listener) {
        // Adds to the listeners already registered on the base builder instead of replacing them.
        return (AppRequestBuilder) super.addListener(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions options) {
        // Merges options into this builder's own; values set in options win over those already
        // present.
        return (AppRequestBuilder) super.apply(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation transform) {
        // super.transform marks the transformation as required, matching AppRequestOptions.transform.
        return (AppRequestBuilder) super.transform(transform);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Gives an independent copy, which is the way to change settings after lock without
        // touching the locked builder.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class resourceClass) {
        return (AppRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> lock() {
        // Calls the base lock only for its effect and returns this instead of casting the result;
        // the base class then rejects further changes to this instance.
        super.lock();
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Sets a fixed target size in pixels in place of the view's measured size; e.g.
        // override(200, 100) loads for a 200x100 target.
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> set(Option option, Object value) {
        // The option and value are raw types here, so a value of the wrong type for the option is
        // not caught at compile time.
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
        return (AppRequestBuilder) super.format(decodeFormat);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, the load fails instead of fetching when the resource is not already cached.
        return (AppRequestBuilder) super.onlyRetrieveFromCache(flag);
    }

}
