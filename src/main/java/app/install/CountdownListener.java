/*
 * Counts InstallPromptDialog down from ticks and closes it at zero, first broadcasting exit in
 * state 1.
 */
package app.install;

import io.reactivex.functions.Consumer;

public final class CountdownListener implements Consumer<Long> {
    public final InstallPromptDialog dialog;

    public CountdownListener(InstallPromptDialog d) {
        dialog = d;
    }

    @Override
    public void accept(Long tick) {
        // Ticks start at 0, so tick 0 shows 5 and tick 5 shows 0 and dismisses.
        int lastSeconds = 5 - tick.intValue();
        dialog.updateText(lastSeconds);
        if (0 == lastSeconds) {
            if (1 == dialog.state) {
                InstallPromptDialog.sendExitBroadcast(dialog);
            }
            dialog.dismiss();
        }
    }
}
