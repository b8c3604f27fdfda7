/*
 * Each Long it receives, whatever its value, empties the activity's keyBuilder, so collected key
 * input starts over.
 */
package activate;

import com.ixrivex.store.MainActivity;

import io.reactivex.functions.Consumer;

public final class KeyResetConsumer implements Consumer<Long> {
    public final MainActivity activity;

    public KeyResetConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long tick) {
        activity.keyBuilder.setLength(0);
    }
}
