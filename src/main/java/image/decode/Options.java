/*
 * Map from Option to chosen value that also serves as a Glide cache Key. Lookups fall back to the
 * option's default, and equality and hashing come from the backing map, so two sets with the same
 * options and values count as the same key. updateDiskCacheKey walks the entries in map order and
 * lets each option's updater write its key bytes and value into the digest, so options using the
 * no-op updater leave the digest unchanged.
 */
package image.decode;

import androidx.collection.SimpleArrayMap;

import app.request.MeanValueCodec;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A set of {@link Option}s and their values.
 */
public final class Options implements Key {
    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    public void putAll(Options other) {
        // Values from other overwrite entries whose option keys are equal.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    /** Returns the stored value if present, or the option's default value otherwise. */
    public <T> T get(Option<T> option) {
        // containsKey comes first so a stored null is returned as null instead of the default.
        return values.containsKey(option)
                ? (T) values.getOrDefault(option, null) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return MeanValueCodec.newBuilderWith("Options{values=")
                .append(values)
                .append('}')
                .toString();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            Option.Updater<Object> updater = (Option.Updater<Object>) key.updater;
            // Key bytes are encoded once with Key.CHARSET and cached on the shared Option for
            // later digests.
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(CHARSET);
            }
            updater.update(key.keyBytes, value, messageDigest);
        }
    }
}
