/*
 * Lazily created singleton holding one OkHttpClient with a 10 second connect timeout and a 30
 * second read timeout. initNetTools must run before any request, because client starts null.
 * getUrlBoby runs the call on the calling thread and hands the open body to the caller, who must
 * close it. getUrlStr does that with try-with-resources and reads the whole body as text.
 */
package com.rendara.utils;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking GETs through one shared client; a failed request or a status outside 2xx gives null.
 */
public final class OKHttpUtils {

    public static OKHttpUtils ins;

    public OkHttpClient client;

    public static synchronized OKHttpUtils getIns() {
        if (ins == null) ins = new OKHttpUtils();
        return ins;
    }

    public void initNetTools(Application app) {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public String getUrlStr(String url) {
        // A null body makes body.string() throw, and the catch turns that into null.
        // try-with-resources skips close for a null resource.
        try (ResponseBody body = getUrlBoby(url)) {
            return body.string();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * fmt takes the current data host and then param.
     */
    public String getUrlStr(String fmt, String param) {
        // For example, fmt "%s/list?id=%s" with host h and param 7 requests "h/list?id=7".
        return getUrlStr(String.format(fmt, HostUtil.Ins().dataHost, param));
    }

    public ResponseBody getUrlBoby(String url) {
        try {
            Response rsp = client.newCall(new Request.Builder().url(url).build()).execute();
            if (rsp.isSuccessful()) return rsp.body();
            // Closing the unsuccessful response releases its connection before null is returned.
            rsp.close();
        } catch (Exception e) {
            // no body
        }
        return null;
    }
}
