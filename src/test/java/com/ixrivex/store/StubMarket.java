package com.ixrivex.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.rendara.utils.HostUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.update.DownloadManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The stub market server for tests and the start: serves target/market (stubs/market plus the
 * APKs the build makes) on localhost:8089, the port in the app's settings; a rule around each
 * test.
 */
public final class StubMarket extends Dispatcher implements TestRule {

    public final MockWebServer server = new MockWebServer();
    public final TestScheduler timer = new TestScheduler();

    /**
     * Each test's app starts afresh on the stub market: a new core, its permissions granted and
     * the computation scheduler (timers) driven by the test.
     */
    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start();
                try {
                    test.evaluate();
                } finally {
                    stop();
                }
            }
        };
    }

    public void start() throws Exception {
        // Static instances would otherwise carry over from the previous test's application, so
        // they are cleared before anything else starts.
        DownloadManager.instance = null;
        HostUtil.ins = null;
        // FileProvider keeps the roots it has seen; each test's app has new files dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Granted up front, so code that checks these permissions runs as if the user had allowed
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // Every request for the computation scheduler gets this one TestScheduler, so timers fire
        // only when the test advances timer.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
        // The dispatcher is set before start, so even the first request is served from
        // target/market.
        server.setDispatcher(this);
        // The port is fixed, so the previous test's server must be shut down in stop, or this
        // start fails.
        server.start(8089);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        // The path is relative to the working directory: a request for /apps/a.apk reads
        // target/market/apps/a.apk.
        File file = new File("target/market", request.getRequestUrl().encodedPath());
        // Directories and missing files both give 404.
        if (!file.isFile()) return new MockResponse().setResponseCode(404);
        try {
            MockResponse response = new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
            // APKs arrive in pieces, so that a download shows progress
            return file.getName().endsWith(".apk") ? response.throttleBody(100, 100, TimeUnit.MILLISECONDS) : response;
        } catch (IOException e) {
            // A file that exists but cannot be read gives 500, not 404.
            return new MockResponse().setResponseCode(500);
        }
    }

    public void stop() throws IOException {
        RxJavaPlugins.reset();
        Glide.tearDown();
        // Shutting down frees port 8089 for the next test's start.
        server.shutdown();
    }

    /**
     * Installs a package of that version with a launcher activity, as the system installer would.
     */
    public static void install(String packageName, int version) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        // For package "a.b" the activity is "a.b.Main".
        main.name = packageName + ".Main";
        info.activities = new ActivityInfo[]{main};
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = main;
        // Only an intent with this action, category and package resolves to the launcher activity.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /**
     * Runs the main looper until the condition holds (background threads post to it).
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, before the assertion below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
