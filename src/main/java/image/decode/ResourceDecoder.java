package image.decode;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the data the resource will be decoded from.
 * @param <Z> The type of the resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns false when this decoder cannot read source with these options.
     */
    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(
            T source, int width, int height, Options options) throws IOException;
}
