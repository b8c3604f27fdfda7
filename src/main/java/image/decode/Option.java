/*
 * Named option carrying a default value and an updater that writes the option into a cache-key
 * digest. Equality and hashing use only the key, so options sharing a key but with different
 * defaults or updaters hit the same map entry. keyBytes starts null and is filled by Options when
 * a disk cache key is built.
 */
package image.decode;

import android.text.TextUtils;

import app.request.MeanValueCodec;

import java.security.MessageDigest;

/** A named option with a default value; options are equal when their keys are equal. */
public final class Option<T> {
    /**
     * Shared no-op updater used by of(), so such options add nothing to the digest.
     */
    public static final Updater<Object> EMPTY_UPDATER =
            new Updater<Object>() {
                @Override
                public void update(
                        byte[] keyBytes, Object value, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    public final String key;
    public final T value;
    public final Updater<T> updater;

    /**
     * Volatile so an encoding cached by one thread is visible to others; two threads computing it
     * both store equal bytes.
     */
    public volatile byte[] keyBytes;

    public static <T> Option<T> of(String key, T value) {
        // The unchecked cast holds because this updater ignores all its arguments.
        return new Option<>(key, value, (Updater<T>) EMPTY_UPDATER);
    }

    public Option(String key, T value, Updater<T> updater) {
        // A null or empty key is rejected because equality and hashing depend on it.
        if (TextUtils.isEmpty(key)) throw new IllegalArgumentException("Must not be null or empty");
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return MeanValueCodec.newBuilderWith("Option{key='")
                .append(key)
                .append('\'')
                .append('}')
                .toString();
    }

    /** Feeds an option's key bytes and value into a message digest. */
    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
