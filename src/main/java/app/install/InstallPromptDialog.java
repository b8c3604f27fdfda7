/*
 * Shows a non-cancelable prompt whose text and behavior depend on an integer state set before it
 * is shown. In states 1 and 2 an RxJava interval drives CountdownListener, which updates the text
 * each second and dismisses the dialog at zero. In states 0 and 3 only a button click closes it.
 * Both the buttons and the countdown call sendExitBroadcast for the states that need it, then
 * dismiss. onStop disposes the interval and cuts ButtonClickListener's link to the dialog, so
 * later clicks are ignored.
 */
package app.install;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ixrivex.store.OneKeyActivity;
import com.ixrivex.store.utils.AppMain;

import java.util.concurrent.TimeUnit;

import xz.store.s702.R;

public final class InstallPromptDialog extends Dialog {
    // 0: exit prompt, 1: installed, 2: install prompt, 3: activated
    public int state;
    public TextView uninstallWarningText;
    public TextView cancelText;
    public TextView uninstallText;
    public TextView promptText;
    public Disposable subscription;
    public ButtonClickListener clickHandler;

    /**
     * Every click dismisses the dialog. Cancel broadcasts exit only in state 1, and uninstall only
     * in states 0 and 1, so in states 2 and 3 the buttons just close it.
     */
    public static final class ButtonClickListener implements View.OnClickListener {
        public InstallPromptDialog dialog;

        public ButtonClickListener(final InstallPromptDialog dlg) {
            dialog = dlg;
        }

        @Override
        public void onClick(final View v) {
            // onStop sets dialog to null, so a click arriving after stop is ignored.
            if (null == dialog) {
                return;
            }
            int id = v.getId();
            if (R.id.cancel == id) {
                if (1 == dialog.state) {
                    sendExitBroadcast(dialog);
                }
            } else if (R.id.uninstall == id) {
                if (0 == dialog.state || 1 == dialog.state) {
                    sendExitBroadcast(dialog);
                }
            }
            dialog.dismiss();
        }
    }


    /**
     * Sends an implicit broadcast with OneKeyActivity.ACTION_EXIT and no extras, through the
     * dialog's context.
     */
    public static void sendExitBroadcast(final InstallPromptDialog dlg) {
        Intent intent = new Intent();
        intent.setAction(OneKeyActivity.ACTION_EXIT);
        dlg.getContext().sendBroadcast(intent);
    }

    public static InstallPromptDialog createAndShow(final Activity context, final int state) {
        InstallPromptDialog dialog = new InstallPromptDialog(context);
        // state must be set before show, because show runs onCreate, which reads it to pick the
        // text and to decide on the countdown.
        dialog.state = state;
        dialog.show();

        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.installed_prompt);
        // Back presses and outside touches cannot close it, so only the buttons or the countdown
        // dismiss it.
        setCancelable(false);
        uninstallWarningText = findViewById(R.id.uninstall_warning);
        cancelText = findViewById(R.id.cancel);
        uninstallText = findViewById(R.id.uninstall);
        promptText = findViewById(R.id.prompt);
        clickHandler = new ButtonClickListener(this);
        cancelText.setOnClickListener(clickHandler);
        uninstallText.setOnClickListener(clickHandler);

        final int lastSeconds = 5;
        updateText(lastSeconds);
        // States 0 and 3 get no countdown, so they stay open until a button is clicked.
        if (0 == state || 3 == state) {
            return;
        }
        // ticks once per second, counted down on the main thread
        // Kept so that onStop can dispose it; without this the countdown would keep calling
        // dismiss after the dialog stops.
        subscription = Observable.interval(1L, 1L, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != subscription) {
            subscription.dispose();
            subscription = null;
        }

        if (null != clickHandler) {
            clickHandler.dialog = null;
            clickHandler = null;
        }
    }

    /**
     * last is used only by states 1 and 2, as the format argument. States outside 0 to 3 change
     * nothing.
     */
    public void updateText(int last) {
        if (1 == state) {
            uninstallWarningText.setText(AppMain.res().getString(R.string.installed_done, last));
        } else if (2 == state) {
            uninstallWarningText.setText(AppMain.res().getString(R.string.installed_prompt, last));
        } else if (0 == state) {
            uninstallWarningText.setText(AppMain.res().getString(R.string.exit_install));
        } else if (3 == state) {
            uninstallWarningText.setVisibility(View.INVISIBLE);
            promptText.setText(R.string.activited);
        }
    }

    public InstallPromptDialog(Context context) {
        super(context, R.style.Dialog);
    }
}
