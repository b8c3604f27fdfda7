/*
 * Holds shared default Glide options and a static helper that loads a URL into an ImageView with
 * them. The static block builds defaultOptions once, when the class is first initialised, and load
 * reads it on every call.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixrivex.store.utils.AppMain;

public final class ImageLoader {
    public static RequestOptions defaultOptions;

    static {
        BaseRequestOptions<RequestOptions> circleBase = new RequestOptions();
        DownsampleStrategy strategy = DownsampleStrategy.CENTER_INSIDE;
        RequestOptions circleOptions = circleBase.circleCrop();
        // With transformations turned off, images are drawn without crop or rounding unless a
        // caller adds its own.
        defaultOptions = new RequestOptions().dontTransform();
        RequestOptions cacheOptions = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Corner radius of 10pt converted to pixels.
        RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(AppMain.ctx(),
                (int) (AppMain.ctx().getResources().getDisplayMetrics().xdpi * 10.0F / 72.0F + 0.5));
        // With an xdpi of 320, 320 * 10 / 72 + 0.5 = 44.94, which the int cast truncates to 44
        // pixels.
        RequestOptions roundedOptions = new RequestOptions().transform(roundedCorners);
    }

    public ImageLoader() {}

    public static void load(Context context, String url, ImageView view) {
        // Glide ties the request to the lifecycle of context and runs it asynchronously; the URL
        // string goes through the manager's load(String).
        Glide.with(context)
                .load(url)
                .apply(defaultOptions)
                .into(view);
    }
}
