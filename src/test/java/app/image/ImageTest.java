/*
 * Checks, under Robolectric, that Glide loads in the app go through AppRequestManager with the
 * download core's token and API key sent as request headers, and that an HTTP error or a malformed
 * URL reaches Glide's failure listener as the root cause. The StubMarket rule serves on
 * localhost:8089 and records what it receives. Each test sets up state, starts a load into a fresh
 * view, then waits for either the drawable or the failure before asserting.
 */
package app.image;

import static com.ixrivex.store.StubMarket.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrivex.store.StubMarket;
import com.ixrivex.store.views.glide.MGlideModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import app.update.DownloadManager;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

    @Rule
    public StubMarket market = new StubMarket();
    public Application app = RuntimeEnvironment.getApplication();

    /**
     * Fixed 64x64 layout params let Glide take its target size from the params instead of waiting
     * for a layout pass that never runs for a detached view.
     */
    public ImageView view() {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        return view;
    }

    @Test
    public void iconsComeThroughTheAppModuleWithTheTokenHeaders() throws Exception {
        // The key, the config file name and the token are put on the shared DownloadManager
        // instance before MGlideModule is given the core and the context.
        DownloadManager core = DownloadManager.getInstance();
        core.config.setAppKey("app-key");
        core.config.setConfFileName("conf");
        core.token = "token-1";
        MGlideModule.downloadCore = core;
        MGlideModule.context = app;
        // The token listener is fired directly, only after the core, context and token fields are
        // all set.
        new MGlideModule.TokenListener().onToken();

        assertTrue(Glide.with(app) instanceof AppRequestManager);
        ImageView view = view();
        ImageLoader.load(app, "http://localhost:8089/icons/news.png", view);
        // Waits for the drawable so the request has reached the server before takeRequest reads
        // it.
        until(() -> view.getDrawable() != null);
        // takeRequest returns the first recorded request, so the path and header checks apply to
        // the icon fetch itself.
        RecordedRequest request = market.server.takeRequest();
        assertEquals("/icons/news.png", request.getPath());
        assertEquals("token-1", request.getHeader("usertoken"));
        assertEquals("app-key", request.getHeader("x-api-key"));
        // Both a request built through the app manager and a fresh AppRequestOptions must stay
        // memory-cacheable after skipMemoryCache(false).
        assertTrue(((AppRequestManager) Glide.with(app)).load("").skipMemoryCache(false).isMemoryCacheable());
        assertTrue(new AppRequestOptions().skipMemoryCache(false).isMemoryCacheable());
    }

    @Test
    public void anHttpErrorOrABadUrlReachesGlideAsTheLoadFailure() throws Exception {
        // A path the server has no file for gives an HttpException carrying 404, and a space in
        // the host name gives an IllegalArgumentException.
        assertEquals(404, ((HttpException) failure("http://localhost:8089/icons/none.png")).getStatusCode());
        assertTrue(failure("http://bad host/icon.png") instanceof IllegalArgumentException);
    }

    /**
     * Loads the url into a fresh view, stores the GlideException from onLoadFailed, waits until
     * one arrives and returns its first root cause; returning false from both callbacks leaves the
     * target to Glide's default handling.
     */
    public Throwable failure(String url) throws Exception {
        AtomicReference<GlideException> failure = new AtomicReference<>();
        Glide.with(app).load(url).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                failure.set(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(view());
        until(() -> failure.get() != null);
        return failure.get().getRootCauses().get(0);
    }
}
