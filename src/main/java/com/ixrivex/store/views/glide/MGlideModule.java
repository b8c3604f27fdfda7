/*
 * Configures Glide so that image URLs load through one static OkHttp client and one static header
 * map. The static block builds both, and registerComponents swaps Glide's GlideUrl loader for
 * HeaderModelLoader over them. TokenListener later copies headers from downloadCore into that same
 * map. This works only once context and downloadCore have been assigned by other code.
 */
package com.ixrivex.store.views.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.MLog;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import manager.BaseManager;

import androidx.collection.ArrayMap;

public final class MGlideModule extends com.bumptech.glide.module.AppGlideModule {
    public static OkHttpClient httpClient;
    public static ArrayMap<String, String> headers;
    public static BaseManager downloadCore;
    public static Context context;

    static {
        // Shared client for image requests, with fixed timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // The unit is seconds, so each of these timeouts is 10000 s, roughly 2 h 47 min.
        builder.connectTimeout(10000L, unit);
        builder.readTimeout(10000L, unit);
        builder.writeTimeout(10000L, unit);
        // A failed connection is not retried on another route, so the image request fails at once.
        builder.retryOnConnectionFailure(false);
        httpClient = builder.build();
        // Starts empty, so loads that run before any token is handled carry no entries from here.
        headers = new ArrayMap<>();
    }

    public MGlideModule() {
        super();
    }

    @Override
    public final void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        MLog.d("MGlideModule", "registerComponents");
        // replace drops any loaders already registered for GlideUrl to InputStream, so every such
        // load goes through the header loader.
        registry.replace(GlideUrl.class, InputStream.class, new HeaderModelLoader.HeaderLoaderFactory(httpClient, headers));
    }

    public static final class TokenListener extends OnSimpleActListener {
        @Override
        public final void onToken() {
            MLog.d("MGlideModule", "onToken");
            // Locking on the class makes concurrent token callbacks fill the map one at a time.
            synchronized (MGlideModule.class) {
                // Skipped until context and downloadCore are assigned, so tokens that arrive
                // earlier add nothing.
                if(MGlideModule.context!=null && MGlideModule.downloadCore!=null && headers!=null) {
                    Map<String, String> map = MGlideModule.downloadCore.getHeaders(MGlideModule.context);
                    if(map!=null) {
                        // putAll overwrites keys that already exist and keeps keys missing from
                        // the new map, so old headers persist until they are replaced.
                        headers.putAll(map);
                    }
                }
            }
        }
    }
}
