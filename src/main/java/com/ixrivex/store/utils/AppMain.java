package com.ixrivex.store.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * The application; ctx() and res() give its context and resources to code without one.
 */
public class AppMain extends Application {

    public static AppMain app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, app is null: ctx() returns null and res() throws.
        app = this;
    }

    public static Context ctx() {
        return app;
    }

    public static Resources res() {
        return app.getResources();
    }
}
