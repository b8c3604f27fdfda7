/*
 * Static helpers around PackageManager and intents. They read an installed version code, hand an
 * APK to the system installer, launch an app by package, find the app's external files folder and
 * test whether a file parses as an APK. Failures in the version lookup and the install come back
 * as -1 and false instead of exceptions.
 */
package com.rendara.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.update.DownloadManager;

public final class Utils {

    /**
     * -1 when the package is not installed.
     */
    public static int getVerCode(Context ctx, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which the catch turns
            // into -1.
            return ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Hands the APK to the system installer through the core's FileProvider; true when the
     * installer was started.
     */
    public static boolean installAPKUseSys(Context ctx, String path, boolean newTask) {
        try {
            // The file must lie under a path the provider named by config.provider shares.
            // Otherwise getUriForFile throws IllegalArgumentException and the method returns
            // false.
            Uri uri = FileProvider.getUriForFile(ctx, DownloadManager.getInstance().config.provider, new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Without this grant the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void startApp(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        // Falls back to the TV launcher intent for apps that declare only a leanback launcher.
        // With neither intent, nothing is started.
        if (intent == null) intent = pm.getLeanbackLaunchIntentForPackage(packageName);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static String getRootPath(Context ctx) {
        // Returns the app's own folder on external storage; BaseManager.handleUpdate saves
        // downloads here.
        return ctx.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * True when the file is an APK the package manager can read.
     */
    public static boolean checkApkFOK(Context ctx, String path) {
        // isFile rules out missing paths and folders before the archive is parsed. A null
        // PackageInfo means the package manager could not read the file, for example a truncated
        // download.
        return new File(path).isFile() && ctx.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
