package onekey;

import com.ixrivex.store.OneKeyActivity;
import com.ixrivex.store.datas.MarketItem;

import app.update.DownloadManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import market.InstallCallback;
import market.OneKeyAdapter;

/**
 * Starts the download and install of the item at the given position of the one-key list.
 */
public final class InstallHandler implements Consumer<Integer> {
    public final OneKeyActivity activity;

    public InstallHandler(OneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer position) {
        OneKeyAdapter adapter = OneKeyActivity.getAdapter(activity);
        // The cast expects every entry of adapter.items to be a MarketItem.
        MarketItem item = (MarketItem) adapter.items.get(position);
        // Set before the download starts, so curItem names the item in progress.
        OneKeyActivity.setCurItem(activity, item);
        // InstallCallback updates only a visible row
        OneKeyActivity.getRecyclerView(activity).scrollToPosition(position);
        // Callbacks are delivered on the main thread. InstallCallback gets the adapter and
        // position of the row to update.
        DownloadManager.getInstance().startDownload(OneKeyActivity.TAG, item, AndroidSchedulers.mainThread(), new InstallCallback(adapter, position));
    }
}
