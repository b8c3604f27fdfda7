package onekey;

import com.ixrivex.store.OneKeyActivity;
import com.ixrivex.store.datas.MarketItem;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

/**
 * Hands the positions of the items to install one by one, waiting for each install step to end;
 * as the completion action it marks the page done and shows the prompt.
 */
public final class ActivityProvider implements ObservableOnSubscribe<Integer>, Action {
    public final OneKeyActivity activity;

    public ActivityProvider(OneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        List<MarketItem> items = OneKeyActivity.getAdapter(activity).items;
        int count = items.size();
        // Stops early once the subscriber disposes.
        for (int i = 0; i < count && !emitter.isDisposed(); i++) {
            // Items without a status are skipped, with no wait.
            if (items.get(i).hasStatus()) {
                emitter.onNext(i);
                try {
                    // Blocks until the current item's install step ends, so only one item is in
                    // progress at a time. This must not run on the main thread.
                    OneKeyActivity.getWaitSignal(activity).take();
                } catch (InterruptedException e) {
                    // disposed while waiting
                    return;
                }
            }
        }
        emitter.onComplete();
    }

    @Override
    public void run() {
        // Marks the page done before the prompt shows.
        OneKeyActivity.setInstallOver(activity);
        OneKeyActivity.showInstallPrompt(activity);
    }
}
