/*
 * Applies download status updates to SingleTaskDialog's views: progress and byte counts, the file
 * size, and on finish an install attempt whose outcome sets the prompt text and the button style.
 * Statuses other than 1, 2 and 4 are ignored.
 */
package app.install;

import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;
import com.rendara.utils.Utils;

import io.reactivex.functions.Consumer;

import xz.store.s702.R;

public final class ProgressUpdater implements Consumer<MarketItem> {
    public final SingleTaskDialog dialog;

    public ProgressUpdater(SingleTaskDialog d) {
        dialog = d;
    }

    @Override
    public void accept(final MarketItem update) {
        // 1: size known, 2: progress, 4: download finished
        switch (update.downloadStatus) {
            case 2:
                if (null != dialog.item) {
                    // Progress and byte counts are read from dialog.item, not from the update.
                    dialog.progressBar.setProgress(dialog.item.progress);
                    dialog.sizeText.setText(com.bumptech.glide.FileSizes.progress(dialog.item.progressBytes, dialog.item.totalBytes));
                }
                break;
            case 1:
                // Here the size is taken from the update's totalBytes rather than from item.
                dialog.apkSizeText.setText(dialog.getContext().getString(R.string.file_size_fmt, com.bumptech.glide.FileSizes.readable(update.totalBytes)));
                break;
            case 4:
                // Finishing is handled only once per download; a new download or onStop clears busy.
                if (!dialog.busy) {
                    dialog.busy = true;
                    if (update.downloadOK) {
                        dialog.downPromptText.setText(R.string.load_install);
                        if (Utils.installAPKUseSys(AppMain.ctx(), update.localFile.getAbsolutePath(), true)) {
                            // Status 0 makes the updateStatus call below show the newest style. On
                            // any failure item.status is unchanged, so the button returns to the
                            // style for item.status and clicking it starts the download again.
                            dialog.item.status = 0;
                            dialog.downPromptText.setText(R.string.install_success);
                        } else {
                            dialog.downPromptText.setText(R.string.install_faild);
                        }
                    } else {
                        dialog.downPromptText.setText(R.string.login_failure);
                    }
                    dialog.updateStatus(dialog.item.status);
                }
                break;
        }
    }
}
