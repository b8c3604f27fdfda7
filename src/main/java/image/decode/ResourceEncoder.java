package image.decode;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

/** An {@link Encoder} for resources. */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    /**
     * Returns the {@link EncodeStrategy} to use for the given options.
     *
     * @param options The set of options to apply when encoding.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
