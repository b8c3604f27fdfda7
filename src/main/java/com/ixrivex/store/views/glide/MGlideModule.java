package com.ixrivex.store.views.glide;

import android.content.Context;

import com.bumptech.glide.l_2;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.MLog;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import p2.v_2;

import provider.HeaderProvider;

import q2.c_2;

/**
 * Glide module that routes image loads through a shared HTTP client and a header map filled after
 * a token arrives.
 */
public final class MGlideModule extends y0.a_2 {
    public static v_2 httpClient;
    public static j.a_2<String, String> headers;
    public static HeaderProvider cacheProvider;
    public static Context context;

    static {
        // Shared client for image requests, with fixed timeouts.
        v_2.b_2 builder = new v_2.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        // All three timeouts are set to the same value: 10000 seconds.
        builder.u = c_2.d(10000L);
        builder.v = c_2.d(10000L);
        builder.w = c_2.d(10000L);
        builder.t = false;
        httpClient = new v_2(builder);
        // Starts empty; onToken fills it later, and loaders created before then hold this same map
        // instance.
        headers = new j.a_2<>();
    }

    public MGlideModule() {
        super();
    }

    @Override
    public final void b(Context context, com.bumptech.glide.c_2 glide, l_2 registry) {
        MLog.d("MGlideModule", "registerComponents");
        // Registers the header-aware loader for InputStream results, so image fetches carry
        // whatever headers are in the map at request time.
        registry.j(InputStream.class, new HeaderModelLoader.HeaderLoaderFactory(httpClient, headers));
    }

    /**
     * On a new token, merges provider headers into the shared map; existing keys are overwritten,
     * stale keys stay.
     */
    public static final class TokenListener extends OnSimpleActListener {
        @Override
        public final void onToken() {
            MLog.d("MGlideModule", "onToken");
            synchronized (MGlideModule.class) {
                // Skipped until context and cacheProvider are assigned, so tokens that arrive
                // earlier add nothing.
                if(MGlideModule.context!=null && MGlideModule.cacheProvider!=null && headers!=null) {
                    Map<String, String> map = MGlideModule.cacheProvider.getHeaders(MGlideModule.context);
                    if(map!=null) {
                        headers.putAll(map);
                    }
                }
            }
        }
    }
}
