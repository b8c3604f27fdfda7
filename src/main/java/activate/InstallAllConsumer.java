/*
 * Takes the list of items to install and opens OneKeyActivity for a result under
 * MainActivity.REQ_CODE. The list goes in as a parcelable list extra keyed by the market_items
 * string, and then the activity's intoOnKeyPage flag is set.
 */
package activate;

import android.content.Intent;

import com.ixrivex.store.MainActivity;
import com.ixrivex.store.OneKeyActivity;
import com.ixrivex.store.datas.MarketItem;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

import xz.store.s702.R;

public final class InstallAllConsumer implements Consumer<ArrayList<MarketItem>> {
    public final MainActivity activity;

    public InstallAllConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ArrayList<MarketItem> items) {
        Intent intent = new Intent(activity, OneKeyActivity.class);
        intent.putParcelableArrayListExtra(activity.getString(R.string.market_items), items);
        activity.startActivityForResult(intent, MainActivity.REQ_CODE);
        activity.intoOnKeyPage = true;
    }
}
