/*
 * Adds a rationale step in front of PermissionHelper's request. If any requested permission needs
 * an explanation, a dialog shows the rationale first, and the permissions are requested only when
 * its confirm button is pressed. Otherwise they are requested at once.
 */
package app.permission;

import android.app.AlertDialog;

public abstract class BasePermissionHelper<T> extends PermissionHelper<T> {
    public BasePermissionHelper(T host) {
        super(host);
    }

    @Override
    public void requestWithRationale(String rationale, String confirmTitle, String cancelTitle, int requestCode, int settingsReqCode, String... perms) {
        boolean showRationale = false;
        // One permission that wants a rationale is enough to show the dialog for the whole set, so
        // the scan stops there.
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                showRationale = true;
                break;
            }
        }
        if (!showRationale) {
            requestPermissions(requestCode, perms);
            return;
        }
        // Cancel has no listener, so declining closes the dialog and requests nothing.
        new AlertDialog.Builder(getContext())
                .setMessage(rationale)
                .setPositiveButton(confirmTitle, (dialog, which) -> requestPermissions(requestCode, perms))
                .setNegativeButton(cancelTitle, null)
                .show();
    }
}
