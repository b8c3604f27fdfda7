/*
 * Narrows Glide's RequestOptions so chained calls return AppRequestOptions. Each override calls
 * the base method and casts the result, except lock, which returns this. applyOptions lets
 * AppRequestManager copy options of any other type into this one.
 */
package app.image;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {

    @Override
    public AppRequestOptions transform(Transformation transformation) {
        // super.transform routes through the two-argument transform with true, so the transformation
        // is marked as required rather than optional.
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> other) {
        return (AppRequestOptions)super.apply(other);
    }

    @Override
    public AppRequestOptions autoClone() {
        // After autoClone, changes go to a copy instead of failing on the locked instance; the
        // cast holds because that copy comes from clone and keeps this class.
        return (AppRequestOptions)super.autoClone();
    }

    @Override
    public AppRequestOptions clone() {
        // The copy keeps the runtime class, so the result is still an AppRequestOptions.
        return (AppRequestOptions)super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        // Sets the resource class to decode into, e.g. Bitmap.class, which is what
        // RequestOptions.decodeTypeOf supplies in AppRequestManager.asBitmap.
        return (AppRequestOptions)super.decode(resourceClass);
    }
    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }
    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions)super.downsample(strategy);
    }

    @Override
    public AppRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        // Optional transformations apply only where the decoded type supports them; unlike
        // transform above, a type with no matching transformation is not an error.
        return (AppRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions)super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions)super.optionalFitCenter();
    }
    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions)super.override(width, height);
    }
    @Override
    public AppRequestOptions dontTransform() {
        // Clears transformations set earlier, which is how ImageLoader's defaultOptions turns them
        // off.
        return (AppRequestOptions)super.dontTransform();
    }
    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions)super.dontAnimate();
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        // Unlike the builder's raw version, the generic Y makes the compiler check that value
        // matches the option's type.
        return (AppRequestOptions)super.set(option, value);
    }

    @Override
    public AppRequestOptions format(DecodeFormat decodeFormat) {
        return (AppRequestOptions)super.format(decodeFormat);
    }
    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions)super.skipMemoryCache(skip);
    }
    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions)super.onlyRetrieveFromCache(flag);
    }

    /**
     * Does the same merge as apply under a separate name; values set in other overwrite those
     * already held here.
     */
    public AppRequestOptions applyOptions(BaseRequestOptions<?> other) {
        return (AppRequestOptions)super.apply(other);
    }
}
