/*
 * Error end of the install-all chain: it ignores the Throwable itself and shows the user only the
 * short install_failure toast.
 */
package activate;

import android.widget.Toast;

import com.ixrivex.store.MainActivity;

import io.reactivex.functions.Consumer;

import xz.store.s702.R;

public final class InstallAllErrorConsumer implements Consumer<Throwable> {
    public final MainActivity activity;

    public InstallAllErrorConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        Toast.makeText(activity, R.string.install_failure, Toast.LENGTH_SHORT).show();
    }
}
