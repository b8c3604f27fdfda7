/*
 * Tests OneKeyActivity, reached from the "Install all" row that typing 6868 adds in MainActivity.
 * It checks the items handed over in the intent, the installs run one after another, the page
 * finishing with RESULT_OK, the main rows' status afterwards, and the confirm prompt on back. It
 * reuses MainActivityTest's helpers. page(n) builds the activity directly with one News item and n
 * blank items.
 */
package com.ixrivex.store;

import static com.ixrivex.store.MainActivityTest.holder;
import static com.ixrivex.store.MainActivityTest.names;
import static com.ixrivex.store.MainActivityTest.rows;
import static com.ixrivex.store.MainActivityTest.start;
import static com.ixrivex.store.MainActivityTest.type;
import static com.ixrivex.store.StubMarket.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;

import com.ixrivex.store.datas.MarketItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.install.InstallPromptDialog;
import xz.store.s702.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneKeyActivityTest {

    @Rule
    public StubMarket market = new StubMarket();
    public Application app = RuntimeEnvironment.getApplication();

    /**
     * Null when the latest dialog is of another kind or none has been shown, so waits can poll it
     * safely.
     */
    public static InstallPromptDialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof InstallPromptDialog ? (InstallPromptDialog) dialog : null;
    }

    @Test
    public void installAllInstallsTheGroupInTurnAndRefreshesTheMainRows() throws Exception {
        MainActivity main = start();
        type(main, "6868");
        until(() -> holder(main, 0) != null);
        holder(main, 0).itemView.performClick();
        until(() -> main.intoOnKeyPage);
        // Clicking the Install all row starts OneKeyActivity for a result with REQ_CODE.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQ_CODE, started.requestCode);
        // the system hands the intent over as a parcel
        Parcel parcel = Parcel.obtain();
        // Writing and reading the intent back through a Parcel, with MarketItem's class loader
        // set, checks that the items unmarshal as they would when passed between activities.
        started.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(MarketItem.class.getClassLoader());
        List<MarketItem> items = intent.getParcelableArrayListExtra(main.getString(R.string.market_items));
        assertEquals(Arrays.asList("News", "Games"), names(items));

        OneKeyActivity page = Robolectric.buildActivity(OneKeyActivity.class, intent).setup().get();
        // Waits until the prompt reaches state 1, after both installs have been started.
        until(() -> prompt() != null && prompt().state == 1);
        List<String> installed = new ArrayList<>();
        // Drains every recorded intent and keeps the APK names of the installer ACTION_VIEW ones.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) installed.add(next.getData().getLastPathSegment());
        }
        assertEquals(Arrays.asList("games.apk", "news.apk"), installed); // latest first
        // Every item on the page has status 0 once the queue is through.
        for (Object item : OneKeyActivity.getAdapter(page).items) assertEquals(0, ((MarketItem) item).status);
        // Advancing the market timer 6 seconds lets the page finish itself with RESULT_OK.
        market.timer.advanceTimeBy(6, TimeUnit.SECONDS);
        until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // News was installed meanwhile; Games only in an older version than listed
        StubMarket.install("com.example.news", 2);
        StubMarket.install("com.example.games", 6);
        main.onWindowFocusChanged(true);
        // In the main grid, News is row 4 and Games row 5, after Install all, Weather, Video and
        // Music.
        until(() -> holder(main, 4).statusIcon.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(main).get(4).status);
        assertEquals(3, rows(main).get(5).status);
    }

    /**
     * News starts at status 3 with a real APK url. The blank items after it give the list enough
     * rows to scroll to position 20.
     */
    public OneKeyActivity page(int installed) {
        ArrayList<MarketItem> items = new ArrayList<>();
        MarketItem item = new MarketItem();
        item.name = "News";
        item.packageName = "com.example.news";
        item.url = "http://localhost:8089/apk/news.apk";
        item.status = 3;
        items.add(item);
        for (int i = 0; i < installed; i++) items.add(new MarketItem());
        Intent intent = new Intent(app, OneKeyActivity.class)
                .putParcelableArrayListExtra(app.getString(R.string.market_items), items);
        return Robolectric.buildActivity(OneKeyActivity.class, intent).setup().get();
    }

    @Test
    public void aRowScrolledAwayStillInstallsAndEndsTheQueue() throws Exception {
        start(); // the main screen sets the core up
        OneKeyActivity page = page(20);
        MarketItem news = (MarketItem) OneKeyActivity.getAdapter(page).items.get(0);
        // Waits until News reaches download status 2, then scrolls its row away before the install
        // ends.
        until(() -> news.downloadStatus == 2);
        OneKeyActivity.getRecyclerView(page).scrollToPosition(20);
        until(() -> prompt() != null && prompt().state == 1);
        assertEquals("news.apk", shadowOf(app).getNextStartedActivity().getData().getLastPathSegment());
    }

    @Test
    public void backWhileInstallingAsksFirstAndExitsOnlyOnConfirm() throws Exception {
        OneKeyActivity page = page(0);

        // Back while installing shows the prompt in state 0 with the exit_install text instead of
        // leaving.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, prompt().state);
        assertEquals(app.getString(R.string.exit_install), prompt().uninstallWarningText.getText().toString());
        // Cancel hides the prompt and keeps the page open.
        prompt().cancelText.performClick();
        assertFalse(prompt().isShowing());
        assertFalse(page.isFinishing());

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Confirming, then idling the looper, finishes the page with RESULT_OK.
        prompt().uninstallText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
