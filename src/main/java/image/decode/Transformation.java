package image.decode;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for defining a transformation for a resource.
 *
 * @param <T> The type of the resource that will be transformed.
 */
public interface Transformation<T> extends Key {

    /**
     * Returns a transformed resource.
     *
     * @param context     Any context.
     * @param resource    The resource to transform.
     * @param outWidth  The ideal width of the transformed resource.
     * @param outHeight The ideal height of the transformed resource.
     */
    Resource<T> transform(
            Context context, Resource<T> resource, int outWidth, int outHeight);
}
