/*
 * Abstract base of the app's core manager. init asks the server at config.innerHost on an RxJava
 * io thread. It records the answer in activated, in token and in the prefs file named by
 * config.confFileName, then tells the registered OnSimpleActListeners. handleUpdate downloads an
 * APK and tells the same listeners. getHeaders builds request headers from the stored key, the
 * token and config.appKey. lifecycleCallbacks forwards stop and destroy of a BaseActivity to its
 * release methods. Config must be filled before init, prefs or getHeaders, and subclasses supply
 * checkUpdate, which refresh calls.
 */
package manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.ixrivex.store.BaseActivity;
import com.rendara.R$string;
import com.rendara.data.Dev;
import com.rendara.data.UpdateApp;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import provider.HeaderProvider;

/**
 * The core: settings, activation with the licence server, the self-update check and the listeners
 * told of both.
 */
public abstract class BaseManager implements HeaderProvider {

    /**
     * release resets this to false.
     */
    public boolean initialized;
    /**
     * Set only from the licence server's answer.
     */
    public boolean activated;
    /**
     * While true, refresh skips checkUpdate.
     */
    public boolean watingPermission;
    /**
     * Holds the latest non-empty token from init; getHeaders sends an empty string while it is
     * null.
     */
    public String token;
    /**
     * Holds the shared HostUtil singleton, taken when the manager is built.
     */
    public HostUtil component = HostUtil.Ins();
    public Config config = new Config();
    /**
     * A copy-on-write list lets init and handleUpdate iterate on a background thread while
     * listeners are added or removed. Each loop sees the list as it stood when the loop began.
     */
    public CopyOnWriteArrayList<OnSimpleActListener> actListeners = new CopyOnWriteArrayList<>();

    /**
     * Only BaseActivity instances are touched: on stop they drop listeners and unregister the exit
     * receiver, and on destroy they release. release(Context) unregisters this very instance, so
     * this object is the one that must be registered.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).releaseListeners();
                ((BaseActivity) activity).unregisterExitReceiver();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof BaseActivity) ((BaseActivity) activity).release();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * Plain settings bag filled through setters; its fields start as null, 0 or false until set.
     * innerHost, appID, appKey and devType feed the licence request, and confFileName names the
     * prefs file.
     */
    public static final class Config {
        public String innerHost;
        public int devType;
        public String appID;
        public String appKey;
        public String provider;
        public String contentTag;
        public boolean showTips;
        public String confFileName;

        public void setInnerHost(String innerHost) {
            this.innerHost = innerHost;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }

        public void setConfFileName(String confFileName) {
            this.confFileName = confFileName;
        }
    }

    /**
     * Subclass hook that refresh calls.
     */
    public abstract void checkUpdate();

    public void setWatingPermission(boolean waiting) {
        this.watingPermission = waiting;
    }

    public void addActListener(OnSimpleActListener listener) {
        // addIfAbsent keeps one entry per listener by equals, so a second add does not double the
        // callbacks. A null listener is ignored.
        if (listener != null) actListeners.addIfAbsent(listener);
    }

    public void delActListener(OnSimpleActListener listener) {
        // Removing a listener that is not in the list leaves it unchanged.
        actListeners.remove(listener);
    }

    /**
     * Asks the licence server at config.innerHost; no answer counts as a refusal. Every listener
     * gets onAct, and onToken when a token came with it.
     */
    public void init(Context ctx) {
        // The application context is captured, so the background task does not hold on to the
        // caller, for example an Activity.
        final Context app = ctx.getApplicationContext();
        // init returns at once, and onAct and onToken arrive on an io worker thread, not the main
        // thread.
        Schedulers.io().scheduleDirect(() -> {
            // For example, innerHost h, parameters "appId=a&devType=1&..." and appKey k give
            // "h?appId=a&devType=1&...&key=k".
            String url = config.innerHost + "?" + getUrlParam(app) + "&key=" + Uri.encode(config.appKey);
            // A failed fetch gives null text, getAsObject then gives null, and the getters below
            // read false and null.
            JsonObject rsp = JsonHelper.getAsObject(OKHttpUtils.getIns().getUrlStr(url));
            boolean act = JsonHelper.getAsBoolean(rsp, "act");
            // The key is read only when act is true, so a refusal stores nothing and listeners
            // receive null.
            String key = act ? JsonHelper.getAsString(rsp, "key") : null;
            String newToken = JsonHelper.getAsString(rsp, "token");
            // activated is written before any listener runs, so listeners read the new value. A
            // refusal overwrites an earlier true.
            activated = act;
            // apply writes asynchronously; getHeaders reads this entry as the user id header
            // value.
            if (key != null) prefs(app).edit().putString("key", key).apply();
            for (OnSimpleActListener listener : actListeners) listener.onAct(act, key);
            // An absent or empty token keeps the old one and sends no onToken.
            if (!TextUtils.isEmpty(newToken)) {
                token = newToken;
                for (OnSimpleActListener listener : actListeners) listener.onToken();
            }
        });
    }

    public void refresh() {
        // A pending permission request skips the check rather than queueing it, so refresh must be
        // called again later.
        if (!watingPermission) checkUpdate();
    }

    public void release(Context ctx) {
        // Listeners are dropped first, so no callback reaches them after release. Unregistering
        // callbacks that were never registered does nothing.
        actListeners.clear();
        ((Application) ctx.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        initialized = false;
    }

    /**
     * Downloads the newer version of this app; once it reads as an APK every listener gets
     * onUpdate with the file and the new version.
     */
    public void handleUpdate(Context ctx, UpdateApp app) {
        // For example, package p at version 12 saves to p_12.apk in the external files folder. A
        // same-named file from an earlier download is overwritten.
        File file = new File(Utils.getRootPath(ctx), app.packageName + "_" + app.version + ".apk");
        // A null body from a failed GET makes byteStream throw. The catch then returns and no
        // listener hears anything. The opened resources close in reverse order: out, in, then
        // body.
        try (ResponseBody body = OKHttpUtils.getIns().getUrlBoby(app.url);
             InputStream in = body.byteStream();
             FileOutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            // Any I/O error ends the update silently, and a partial file may stay on disk until
            // the next download of that version overwrites it.
            return;
        }
        // A truncated or corrupt file fails the package check, so no listener is told.
        if (!Utils.checkApkFOK(ctx, file.getAbsolutePath())) return;
        // The info string is the version number as text, for example "12".
        for (OnSimpleActListener listener : actListeners) listener.onUpdate(file, String.valueOf(app.version));
    }

    /**
     * For example, appID a, devType 2, hardware x, and package p installed at version 5 give
     * "appId=a&devType=2&hardware=x&package=p&version=5". When the version lookup fails, version
     * is -1.
     */
    public String getUrlParam(Context ctx) {
        String pkg = ctx.getPackageName();
        return "appId=" + Uri.encode(config.appID)
                + "&devType=" + config.devType
                + "&hardware=" + Uri.encode(Dev.Ins().hardware)
                + "&package=" + pkg
                + "&version=" + Utils.getVerCode(ctx, pkg);
    }

    @Override
    public Map<String, String> getHeaders(Context ctx) {
        // The map is built fresh on each call, so a key or token stored by init shows up in the
        // next request. A missing stored key gives an empty user id.
        Map<String, String> headers = new ArrayMap<>();
        headers.put(ctx.getString(R$string.http_headers_userid), prefs(ctx).getString("key", ""));
        headers.put(ctx.getString(R$string.http_headers_usertoken), token == null ? "" : token);
        headers.put(ctx.getString(R$string.http_headers_xapikey), config.appKey);
        return headers;
    }

    public SharedPreferences prefs(Context ctx) {
        // config.confFileName picks the file, and MODE_PRIVATE keeps it readable only by this app.
        return ctx.getSharedPreferences(config.confFileName, Context.MODE_PRIVATE);
    }
}
