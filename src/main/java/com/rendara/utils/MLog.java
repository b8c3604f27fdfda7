package com.rendara.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug log that writes only when the application is debuggable.
 */
public final class MLog {

    public static boolean debug;

    public static void init(Context ctx) {
        // Until init runs, debug stays false and nothing is logged.
        debug = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}
