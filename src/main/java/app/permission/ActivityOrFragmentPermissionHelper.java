/*
 * Routes rationale checks, permission requests and context lookup to the host. The host is treated
 * as an Activity when mode is MODE_ACTIVITY and as a Fragment for any other mode. It must match
 * the mode, or the cast throws ClassCastException.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityCompat;

public final class ActivityOrFragmentPermissionHelper extends BasePermissionHelper {
    public ActivityOrFragmentPermissionHelper(Object host, final int mode) {
        super(host);
        this.mode = mode;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        switch (mode) {
            case MODE_ACTIVITY:
                return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission);
            default:
                // A fragment without a host gives no rationale rather than failing.
                return ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        }
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        switch (mode) {
            case MODE_ACTIVITY:
                ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
                break;
            default:
                ((Fragment) host).requestPermissions(perms, requestCode);
                break;
        }
    }

    @Override
    public Context getContext() {
        switch (mode) {
            case MODE_ACTIVITY:
                // An Activity is itself a Context, so the host is returned as is.
                return (Context) host;
            default:
                // requireContext throws IllegalStateException if the Fragment is not attached.
                return ((Fragment) host).requireContext();
        }
    }

    /**
     * Fixed at construction, and every method switches on it.
     */
    public final int mode;

    // any other mode means the host is a Fragment
    private static final int MODE_ACTIVITY = 0;
}
