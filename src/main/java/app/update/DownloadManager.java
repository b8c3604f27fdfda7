/*
 * Lazily created singleton that runs an update check and per-package downloads on RxJava's io
 * scheduler. checkUpdate fetches an update list, retrying across data hosts, and passes the first
 * entry for this app's package to handleUpdate when its version is higher than the installed one.
 * startDownload registers each download in pendingTasks by a URL key and package name, so the same
 * pair is not started again while registered. cancelDownload removes and disposes that entry, and
 * the stream's error and completion callbacks call it too. release disposes only the update check.
 */
package app.update;

import android.content.Context;
import android.text.TextUtils;

import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendara.data.UpdateApp;
import com.rendara.utils.HostUtil;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.util.Map;

import androidx.collection.ArrayMap;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import manager.BaseManager;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import xz.store.s702.R;

public final class DownloadManager extends BaseManager {

    /**
     * Handle of the running update check; replaced on each checkUpdate and disposed on release.
     */
    public Disposable updateSubscription;
    /**
     * Outer key is the keyUrl given to startDownload, inner key the package name; each value
     * disposes that download's stream.
     */
    public ArrayMap<String, ArrayMap<String, Disposable>> pendingTasks = new ArrayMap<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two threads from each constructing one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public static volatile DownloadManager instance;

    @Override
    public final void release(Context ctx) {
        super.release(ctx);
        // Only the update check is disposed here; downloads held in pendingTasks keep running.
        if (this.updateSubscription != null) {
            updateSubscription.dispose();
            updateSubscription = null;
        }
    }

    public final void checkUpdate() {
        // Disposing any earlier check first keeps at most one update check subscribed through this
        // field.
        if (this.updateSubscription != null) {
            updateSubscription.dispose();
            updateSubscription = null;
        }

        ObservableOnSubscribe<UpdateApp> source = new ObservableOnSubscribe<UpdateApp>() {
            @Override
            public final void subscribe(ObservableEmitter<UpdateApp> e) {
                try {
                    HostUtil ins = HostUtil.Ins();
                    OKHttpUtils http = OKHttpUtils.getIns();
                    String temp = null;
                    int cnt = 0;
                    // Up to four attempts, switching to the next data host before each retry
                    while (cnt <= 3) {
                        // The first attempt uses the current host and each later one switches
                        // first, so four failed attempts make three switches.
                        if (cnt > 0) {
                            ins.switchNextDataHost();
                        }
                        temp = http.getUrlStr(AppMain.ctx().getString(R.string.update_conf_fmt), getUrlParam(AppMain.ctx()));
                        // An empty or null response counts as a failure; after four failures temp
                        // keeps the last empty result.
                        if (!TextUtils.isEmpty(temp)) {
                            break;
                        }
                        cnt++;
                    }
                    JsonArray list = JsonHelper.getAsArray(temp);
                    // A null array gives sz 0, so the scan is skipped and the stream just
                    // completes.
                    int sz = list == null ? 0 : list.size();
                    String pkg = AppMain.ctx().getPackageName();
                    int ver = Utils.getVerCode(AppMain.ctx(), pkg);
                    JsonObject domain;
                    // cnt is reused here as the array index.
                    for (cnt = 0; cnt < sz; cnt++) {
                        domain = list.get(cnt).getAsJsonObject();
                        String url = JsonHelper.getAsString(domain, "url"),
                                cv = JsonHelper.getAsString(domain, "version"),
                                app = JsonHelper.getAsString(domain, "package_name");
                        // Entries missing a URL or package name, or naming another package, are
                        // skipped.
                        if (TextUtils.isEmpty(url)
                                || TextUtils.isEmpty(app)
                                || !app.equals(pkg)) {
                            continue;
                        }
                        // A missing or non-numeric version throws here; the empty catch below
                        // swallows it and the scan ends.
                        int newVer = Integer.parseInt(cv);
                        if (newVer > ver) {
                            UpdateApp updateFile = new UpdateApp();
                            updateFile.setPackageName(app.trim());
                            updateFile.setUrl(url.trim());
                            updateFile.setVersion(newVer);
                            handleUpdate(AppMain.ctx(), updateFile);
                        }
                        // Only the first entry for this package is considered: the scan stops
                        // whether or not it is newer, e.g. installed 12 and listed 12 does
                        // nothing.
                        break;
                    }
                } catch (Exception ex) {
                }
                // Reached even after an exception because the catch is empty, so the observer sees
                // completion rather than an error.
                e.onComplete();
            }
        };

        Observable observable = Observable.create(source).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

        // All callbacks are no-ops; the observer is kept only so the check can be disposed later.
        LambdaObserver subscription = new LambdaObserver<>(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());

        observable.subscribe(subscription);
        this.updateSubscription = subscription;
    }

    public final void startDownload(String keyUrl, MarketItem bean, Scheduler scheduler, Consumer<MarketItem> callback) {
        // The inner map for a keyUrl is created on its first download.
        ArrayMap<String, Disposable> tasks = this.pendingTasks.getOrDefault(keyUrl, null);
        if (tasks == null) {
            tasks = new ArrayMap<>();
            this.pendingTasks.put(keyUrl, tasks);
        }

        // A package already registered under this keyUrl is ignored, so repeated calls do not
        // start a second stream.
        if (tasks.getOrDefault(bean.packageName, null) != null) {
            return;
        }

        DownloadSubscriber subscriber = new DownloadSubscriber(bean);

        // The download itself runs on io, while progress items reach callback on the caller's
        // scheduler.
        Observable observable = Observable.create(subscriber)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler);

        LambdaObserver disposable = new LambdaObserver<>(
                callback,
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // Error and completion both unregister the task, so the same package can
                        // be started again afterwards.
                        cancelDownload(keyUrl, bean.packageName);
                    }
                },
                new Action() {
                    @Override
                    public final void run() {
                        cancelDownload(keyUrl, bean.packageName);
                    }
                }, Functions.emptyConsumer());
        observable.subscribe(disposable);
        // Registered under the package name so cancelDownload can find and dispose it.
        tasks.put(bean.packageName, disposable);
    }

    /**
     * Removing before disposing means a second call, or a completion callback after a cancel,
     * finds nothing and does nothing. The inner map stays in pendingTasks even when emptied.
     */
    public final void cancelDownload(String keyUrl, String packageName) {
        if (this.pendingTasks != null) {
            Map<String, Disposable> map = this.pendingTasks.getOrDefault(keyUrl, null);
            Disposable task = (map == null ? null : map.remove(packageName));
            if (task != null) {
                task.dispose();
            }
        }
    }
}
