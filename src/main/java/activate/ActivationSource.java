/*
 * Serves two ends of an RxJava chain around a MainActivity. As the source it emits, once, a copy
 * of the list stored in the activity's groupVals map under one key, then completes, or it fails
 * when that key is absent. As the Boolean consumer it reacts to the activation result with an
 * install prompt or an optional toast.
 */
package activate;

import android.widget.Toast;

import com.ixrivex.store.MainActivity;
import com.ixrivex.store.datas.MarketItem;

import java.util.ArrayList;
import java.util.List;

import app.install.InstallPromptDialog;
import app.update.DownloadManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import xz.store.s702.R;

/**
 * Emits the items of the "6868" group for install-all, and shows the activation result.
 */
public final class ActivationSource implements ObservableOnSubscribe<ArrayList<MarketItem>>, Consumer<Boolean> {
    public final MainActivity activity;

    public ActivationSource(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<MarketItem>> emitter) {
        List<MarketItem> items = activity.groupVals.get("6868");
        if (items == null) {
            // An error goes to the subscriber's error path rather than emitting an empty list.
            emitter.onError(new IllegalStateException("group 6868 not found"));
            return;
        }
        // The copy keeps later changes to the group's list out of what was emitted.
        emitter.onNext(new ArrayList<>(items));
        emitter.onComplete();
    }

    @Override
    public void accept(Boolean activated) {
        // When activation is false, the toast shows only if config.showTips is set; otherwise
        // nothing happens.
        if (activated) {
            InstallPromptDialog.createAndShow(activity, 3);
        } else if (DownloadManager.getInstance().config.showTips) {
            Toast.makeText(activity, R.string.no_act_tips, Toast.LENGTH_SHORT).show();
        }
    }
}
