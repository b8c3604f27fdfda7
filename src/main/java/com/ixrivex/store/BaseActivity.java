package com.ixrivex.store;

import android.app.Activity;

/**
 * Base of the app's screens; the core's lifecycle callbacks call releaseListeners and
 * unregisterExitReceiver when a screen stops, and release when it is destroyed.
 */
public class BaseActivity extends Activity {

    /**
     * These four hooks do nothing here. Subclasses override the ones they need.
     */
    public void exitApp() {
    }

    public void releaseListeners() {
    }

    public void release() {
    }

    public void unregisterExitReceiver() {
    }
}
