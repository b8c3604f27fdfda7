/*
 * Shows one MarketItem with its icon, name, version and size, plus a single button whose action
 * follows item.curStatus: start a download, cancel it, or open the installed app. Downloads go
 * through DownloadManager with a ProgressUpdater that writes progress and installs on finish. item
 * must be set before show, since onCreate reads it. onStop cancels any download for the item and
 * detaches the click listener.
 */
package app.install;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;
import com.rendara.utils.Utils;

import app.image.ImageLoader;
import androidx.core.content.ContextCompat;
import app.update.DownloadManager;
import io.reactivex.android.schedulers.AndroidSchedulers;

import xz.store.s702.R;

public final class SingleTaskDialog extends Dialog {
    public static final int INITIAL_STATE = 0;
    /**
     * Set once a finished download has been handled, so a repeated finish update does nothing. It
     * is cleared before each new download and in onStop.
     */
    public boolean busy = false;

    public TextView downPromptText;
    public TextView sizeText;
    public TextView apkSizeText;
    public SuperTextView installButton;
    public ProgressBar progressBar;
    public TaskClickListener clickListener;

    public SingleTaskDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public MarketItem item;

    // 0: installed and newest, 1: update available, 3: not installed, 4: downloading
    public void updateStatus(int status) {
        item.curStatus = status;
        switch (status) {
            case 1:
                applyStatusStyle(R.drawable.status_update_bg, R.drawable.status_update_icon,
                        R.color.status_update_text_color, R.string.status_update);
                break;
            case 4:
                applyStatusStyle(R.drawable.status_cancelable_bg, R.drawable.status_cancelable_icon,
                        R.color.status_cancelable_text_color, R.string.cancel);
                break;
            case 3:
                applyStatusStyle(R.drawable.status_none_bg, R.drawable.status_none_icon,
                        R.color.status_none_text_color, R.string.status_none);
                break;
            case 0:
                applyStatusStyle(R.drawable.status_newest_bg, R.drawable.status_newest_icon,
                        R.color.status_newest_text_color, R.string.status_newest);
                break;
        }
    }

    /**
     * Sets the background, drawable, text color and text of the install button from the four
     * resource ids.
     */
    public void applyStatusStyle(int bgRes, int iconRes, int textColorRes, int textRes) {
        installButton.setBackgroundResource(bgRes);
        installButton.setDrawable(ContextCompat.getDrawable(AppMain.ctx(), iconRes));
        installButton.setTextColor(AppMain.res().getColor(textColorRes));
        installButton.setText(textRes);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_task_dialog_layout);
        Context context = getContext();
        downPromptText = findViewById(R.id.down_prompt);
        sizeText = findViewById(R.id.size_text);
        installButton = findViewById(R.id.install);
        progressBar = findViewById(R.id.bar);
        apkSizeText = findViewById(R.id.apk_size);
        // item must already be set here, because its fields fill the header views.
        ImageLoader.load(getContext(), item.icon, findViewById(R.id.apk_icon));
        ((TextView) findViewById(R.id.apk_name)).setText(item.name);
        ((TextView) findViewById(R.id.apk_version)).setText(context.getString(R.string.version_fmt, item.version));
        apkSizeText.setText(context.getString(R.string.file_size_fmt, com.bumptech.glide.FileSizes.readable(item.totalBytes)));
        // The button starts in the style for item.status, which also seeds curStatus.
        updateStatus(item.status);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, since onStop drops the listener and a dialog may be shown again.
        if (null == clickListener) {
            clickListener = new TaskClickListener(this);
            installButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the dialog cancels the item's download under the same tag used to start it.
        DownloadManager.getInstance().cancelDownload("SingleTaskDialog", item.packageName);

        if (null != clickListener) {
            clickListener.dialog = null;
            clickListener = null;
        }

        // Cleared so that the finish update of a later download is handled again.
        busy = false;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus clears item.selected, while losing focus leaves it unchanged.
        if (hasFocus && (null != item) && item.selected) {
            item.selected = false;
        }
    }

    /**
     * Registered in onStart. onStop nulls its dialog, so clicks after stop return early.
     */
    public static final class TaskClickListener implements View.OnClickListener {
        public SingleTaskDialog dialog;

        public TaskClickListener(final SingleTaskDialog d) {
            dialog = d;
        }

        @Override
        public void onClick(final View v) {
            if (null == dialog) {
                return;
            }
            if (null == dialog.item) {
                return;
            }

            // Example: clicking a not-installed item (3) switches it to 4 and starts the download.
            // The next click sees 4, restores the style for item.status and cancels.
            switch (dialog.item.curStatus) {
                case 3:
                case 1:
                    // Status 4 restyles the button and is kept in curStatus, so the next click
                    // cancels; item.status is not changed here.
                    dialog.updateStatus(4);
                    dialog.downPromptText.setVisibility(View.VISIBLE);
                    dialog.downPromptText.setText(R.string.load_down);
                    dialog.sizeText.setVisibility(View.VISIBLE);
                    // Clears size text left over from an earlier download.
                    dialog.sizeText.setText("");
                    // Reset so this download's finish update is processed.
                    dialog.busy = false;
                    // ProgressUpdater writes views, so it is paired with the main-thread
                    // scheduler.
                    DownloadManager.getInstance().startDownload("SingleTaskDialog", dialog.item, AndroidSchedulers.mainThread(), new ProgressUpdater(dialog));
                    break;
                case 0:
                    // In status 0 the button launches the app by its package name.
                    Utils.startApp(v.getContext(), dialog.item.packageName);
                    break;
                case 4:
                    dialog.updateStatus(dialog.item.status);
                    dialog.downPromptText.setVisibility(View.INVISIBLE);
                    dialog.sizeText.setVisibility(View.INVISIBLE);
                    // Resets the bar so the next download starts from empty.
                    dialog.progressBar.setProgress(0);
                    DownloadManager.getInstance().cancelDownload("SingleTaskDialog", dialog.item.packageName);
                    break;
            }
        }
    }
}
