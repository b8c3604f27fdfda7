/*
 * Shows a confirm dialog on the listener's MainActivity about installing a downloaded file.
 * Pressing confirm hands the file's path to Utils.installAPKUseSys, and cancel only closes the
 * dialog.
 */
package activate;

import android.app.AlertDialog;

import com.ixrivex.store.MainActivity;
import com.rendara.utils.Utils;

import java.io.File;

import xz.store.s702.R;

/**
 * Asks on the UI thread whether to install the downloaded update.
 */
public final class UpdateRunnable implements Runnable {
    public final MainActivity.ActListener listener;
    public final File file;
    public final int state;

    public UpdateRunnable(MainActivity.ActListener listener, File file, int state) {
        this.listener = listener;
        this.file = file;
        this.state = state;
    }

    @Override
    public void run() {
        final MainActivity activity = listener.activity;
        // Without an activity there is nothing to attach a dialog to, so the run does nothing.
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.market_update_tips)
                .setPositiveButton(R.string.ensure, (dialog, which) -> {
                    dialog.dismiss();
                    // Passing true makes the installer intent carry FLAG_ACTIVITY_NEW_TASK.
                    Utils.installAPKUseSys(activity, file.getAbsolutePath(), true);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
