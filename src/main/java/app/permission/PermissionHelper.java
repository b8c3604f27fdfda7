package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionHelper<T> {
    public T host;

    public abstract boolean shouldShowRationale(String perm);

    public abstract void requestPermissions(int requestCode, String... perms);

    public abstract Context getContext();

    /**
     * Requests given permissions with a rationale.
     *
     * @param rationale       a rationale
     * @param confirmTitle    confirm button title
     * @param cancelTitle     cancel button title
     * @param requestCode     request code to request permissions
     * @param settingsReqCode request code for the settings screen
     * @param perms           permissions to request.
     */
    public abstract void requestWithRationale(String rationale, String confirmTitle, String cancelTitle, int requestCode, int settingsReqCode, String... perms);

    public static PermissionHelper<? extends Activity> create(Activity host) {
        PermissionHelper<? extends Activity> helper;
        // Below Android M runtime permissions don't exist, so mode 1 is passed to the activity
        // helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            helper = new ActivityOrFragmentPermissionHelper(host, 1);
        } else if (host instanceof AppCompatActivity) {
            // AppCompat activities use mode 0, so the host is treated as an Activity and requests
            // go through ActivityCompat.
            helper = new ActivityOrFragmentPermissionHelper(host, 0);
        } else {
            // Other activities on Android M and above get the activity helper with mode 0.
            helper = new ActivityOrFragmentPermissionHelper(host, 0);
        }
        return helper;
    }

    public PermissionHelper(T host) {
        this.host = host;
    }
}
