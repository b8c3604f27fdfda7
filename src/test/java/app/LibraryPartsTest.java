/*
 * Robolectric unit tests covering several library pieces. They cover LinkedIterableMap iteration
 * while entries are removed and added, ThumbnailRequestCoordinator's states, Option defaults and
 * Options disk-cache keys, MainFragment.isMainThread, RoundedCornersTransformation pixels,
 * HttpStreamFetcher against a MockWebServer, and PermissionHelper's rationale path. Each test
 * builds its own objects. FakeRequest logs lifecycle calls into a shared list, so the order of
 * calls across several requests can be asserted.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.image.RoundedCornersTransformation;
import app.permission.PermissionHelper;
import app.request.ThumbnailRequestCoordinator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.Request;

import image.decode.Option;
import image.decode.Options;
import main.MainFragment;
import net.HttpStreamFetcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import util.collection.LinkedIterableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Robolectric supplies working Android classes, the main looper and shadow objects for activities,
 * dialogs and the package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Drains the iterator and joins the keys, for example entries e and f give "ef". It consumes
     * the iterator, so it is the last call made on any one iterator.
     */
    private static String keys(Iterator<?> it) {
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) sb.append(((Map.Entry<?, ?>) it.next()).getKey());
        return sb.toString();
    }

    @Test
    public void linkedMapIterationSurvivesRemoval() {
        LinkedIterableMap<String, Integer> map = new LinkedIterableMap<>();
        // Each value is the letter's offset from a: a is 0, b 1, c 2 and d 3.
        for (String k : new String[] {"a", "b", "c", "d"}) map.putIfAbsent(k, k.charAt(0) - 'a');
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        assertEquals("a", it.next().getKey());
        // Removing b and d after a was returned must not break the live iterator. It resumes at c
        // and skips both removed entries.
        map.remove("b");
        map.remove("d");
        assertEquals("c", keys(it));
        // toString lists the remaining entries in insertion order.
        assertEquals("[a=0, c=2]", map.toString());

        // The forward iterator reaches entries added after it was made and is not disturbed by
        // removals it has already passed. After it returns a and c, both are removed and f is
        // added, and it still yields e and then f.
        LinkedIterableMap.ForwardIterator fwd = map.forwardIterator();
        map.putIfAbsent("e", 4);
        fwd.next();
        assertEquals("c", ((Map.Entry<?, ?>) fwd.next()).getKey());
        map.remove("c");
        map.remove("a");
        map.putIfAbsent("f", 5);
        assertEquals("ef", keys(fwd));
        // size is read as a field and counts only the live entries, e and f.
        assertEquals(2, map.size);
    }

    /**
     * A minimal Request: begin, clear and pause append "name.action" to the shared log. isComplete
     * and isAnyResourceSet follow the done flag, and the request is equivalent only to itself.
     */
    static final class FakeRequest implements Request {
        final String name;
        final List<String> log;
        boolean done;

        FakeRequest(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        public void begin() { log.add(name + ".begin"); }
        public void clear() { log.add(name + ".clear"); }
        public void pause() { log.add(name + ".pause"); }
        public boolean isRunning() { return false; }
        public boolean isComplete() { return done; }
        public boolean isCleared() { return false; }
        public boolean isAnyResourceSet() { return done; }
        public boolean isEquivalentTo(Request other) { return other == this; }
    }

    /**
     * Builds a coordinator with a fresh lock object and the given parent, setting the two child
     * requests directly on its fields.
     */
    private static ThumbnailRequestCoordinator coordinator(ThumbnailRequestCoordinator parent, Request full, Request thumb) {
        ThumbnailRequestCoordinator c = new ThumbnailRequestCoordinator(new Object(), parent);
        c.fullRequest = full;
        c.thumbRequest = thumb;
        return c;
    }

    @Test
    public void thumbnailCoordinatorStates() {
        List<String> log = new ArrayList<>();
        FakeRequest full = new FakeRequest("full", log);
        FakeRequest thumb = new FakeRequest("thumb", log);
        ThumbnailRequestCoordinator c = coordinator(null, full, thumb);
        // The log shows the thumbnail begins before the full request.
        c.begin();
        assertEquals("[thumb.begin, full.begin]", log.toString());
        assertTrue(c.isRunning());
        assertTrue(c.canSetImage(thumb));
        // Only the full request may report status changes to the coordinator's owner; the
        // thumbnail may not.
        assertTrue(c.canNotifyStatusChanged(full));
        assertFalse(c.canNotifyStatusChanged(thumb));
        log.clear();
        // Marking full as done before onRequestSuccess lets the coordinator see it as complete. It
        // then clears the thumbnail, and only the full image may be set.
        full.done = true;
        c.onRequestSuccess(full);
        assertTrue(c.isComplete());
        assertEquals("[thumb.clear]", log.toString());
        assertFalse(c.canSetImage(thumb));
        assertTrue(c.canSetImage(full));
        log.clear();
        // Once the full request is complete, begin restarts only the full request and leaves the
        // thumbnail alone.
        c.begin();
        assertEquals("[full.begin]", log.toString());

        log.clear();
        full.done = false;
        // Nests c under a parent whose thumbnail is top and whose full request is c itself.
        // Starting the parent logs top first, then c's thumbnail and full request.
        ThumbnailRequestCoordinator parent = coordinator(null, null, new FakeRequest("top", log));
        c = coordinator(parent, full, thumb);
        parent.fullRequest = c;
        assertEquals(parent, c.getRoot());
        parent.begin();
        assertEquals("[top.begin, thumb.begin, full.begin]", log.toString());
        // After only the thumbnail has succeeded, its image may still be set.
        c.onRequestSuccess(thumb);
        assertTrue(c.canSetImage(thumb));
        log.clear();
        // Pause reaches only the full request here. Afterwards the coordinator is not running, and
        // a clear of the full request is not passed on.
        c.pause();
        assertEquals("[full.pause]", log.toString());
        assertFalse(c.isRunning());
        assertFalse(c.canNotifyCleared(full));
        c.begin();
        // A failure of the full request leaves the coordinator neither complete, running nor
        // cleared, and the parent the same.
        c.onRequestFailed(full);
        assertFalse(c.isComplete() || c.isRunning() || c.isCleared());
        assertFalse(parent.isRunning() || parent.isCleared());
        log.clear();
        // Clear reaches both children, thumbnail first, and marks the coordinator cleared.
        c.clear();
        assertTrue(c.isCleared());
        assertEquals("[thumb.clear, full.clear]", log.toString());
    }

    @Test
    public void optionsValuesAndDiskCacheKey() throws Exception {
        // size defaults to 7 while the Options holds no value for it.
        Option<Integer> size = Option.of("size", 7);
        Option<String> name = new Option<>("name", "dflt", (keyBytes, value, md) -> {
            md.update(keyBytes);
            md.update(value.getBytes(StandardCharsets.UTF_8));
        });
        Options options = new Options();
        assertEquals(7, (int) options.get(size));
        // This key is a different object with another default, yet get(size) then returns 5. So
        // lookup matches on the key, not on the default.
        options.values.put(Option.of("size", 0), 5);
        options.values.put(name, "x");
        assertEquals(5, (int) options.get(size));
        assertEquals("x", options.get(name));

        // Only name has a digest updater, so the expected digest is SHA-256 over "name" followed
        // by "x", that is "namex". size adds nothing to it.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update("namex".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.digest(), digest.digest());

        Options copy = new Options();
        // putAll copies every value, so the copy compares equal to the original.
        copy.putAll(options);
        assertEquals(options, copy);
    }

    @Test
    public void isMainThreadOnlyOnTheMainLooper() throws Exception {
        MainFragment fragment = MainFragment.getInstance();
        // The test body runs on the main looper thread, so the check is true here.
        assertTrue(fragment.isMainThread());
        // Starting at true makes the assertion fail if the new thread never ran its check.
        AtomicBoolean other = new AtomicBoolean(true);
        Thread t = new Thread(() -> other.set(fragment.isMainThread()));
        t.start();
        t.join();
        assertFalse(other.get());
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, so pixel colors can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedCornersAreTransparent() {
        Context ctx = RuntimeEnvironment.getApplication();
        Bitmap src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // Radius 10 on a 40 by 40 red bitmap keeps the center and the middle of the top edge red,
        // while each of the four corner pixels comes out with zero alpha.
        RoundedCornersTransformation t = new RoundedCornersTransformation(ctx, 10);
        Resource<Bitmap> out = t.transform(ctx, BitmapResource.obtain(src, Glide.get(ctx).getBitmapPool()), 40, 40);
        Bitmap bitmap = out.get();
        assertEquals(40, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        assertEquals(Color.RED, bitmap.getPixel(20, 0));
        for (int[] p : new int[][] {{0, 0}, {39, 0}, {0, 39}, {39, 39}}) {
            assertEquals(0, Color.alpha(bitmap.getPixel(p[0], p[1])));
        }
    }

    @Test
    public void httpStreamFetcherDeliversBodyOrHttpError() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers queued responses in order: first a 200 with the body image-bytes,
        // then a 404.
        server.enqueue(new MockResponse().setBody("image-bytes"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // The callback reads the whole stream into a UTF-8 string, or records the exception, in a
        // queue. The test can then wait up to 10 seconds on whichever thread the fetcher calls
        // back.
        DataFetcher.DataCallback<InputStream> callback = new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[64];
                    for (int n; (n = data.read(buf)) != -1; ) bytes.write(buf, 0, n);
                    results.add(bytes.toString("UTF-8"));
                } catch (Exception e) {
                    results.add(e);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                results.add(e);
            }
        };
        OkHttpClient client = new OkHttpClient();
        try {
            GlideUrl url = new GlideUrl(server.url("/icon.png").toString(),
                    new LazyHeaders.Builder().addHeader("X-Token", "t1").build());
            HttpStreamFetcher fetcher = new HttpStreamFetcher(client, url);
            fetcher.loadData(Priority.HIGH, callback);
            assertEquals("image-bytes", results.poll(10, TimeUnit.SECONDS));
            fetcher.cleanup();
            // Checks that the header added through LazyHeaders reached the server with the first
            // request.
            assertEquals("t1", server.takeRequest().getHeader("X-Token"));

            fetcher = new HttpStreamFetcher(client, new GlideUrl(server.url("/missing.png").toString()));
            fetcher.loadData(Priority.HIGH, callback);
            Object failure = results.poll(10, TimeUnit.SECONDS);
            // A 404 arrives in onLoadFailed as an HttpException carrying the status code. On
            // failure, the assertion message prints whatever arrived instead.
            assertTrue(String.valueOf(failure), failure instanceof HttpException);
            assertEquals(404, ((HttpException) failure).getStatusCode());
            fetcher.cleanup();
        } finally {
            // Shutting down in finally stops the server even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void permissionRequestWithAndWithoutRationale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        // Neither permission needs a rationale by default, so the request goes out at once with
        // code 3 and no dialog appears.
        PermissionHelper.create(activity).requestWithRationale("why", "ok", "no", 3, 4, perms);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(perms, request.requestedPermissions);
        assertEquals(3, request.requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Marking only the second permission as needing a rationale is enough to show the dialog.
        // Nothing is requested until its confirm button is clicked, and the request then uses code
        // 5.
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], true);
        PermissionHelper.create(second).requestWithRationale("why", "ok", "no", 5, 6, perms);
        assertNull(shadowOf(second).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, shadowOf(second).getLastRequestedPermission().requestCode);
    }
}
