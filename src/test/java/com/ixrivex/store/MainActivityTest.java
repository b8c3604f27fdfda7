/*
 * Drives MainActivity through Robolectric against the StubMarket server: the permission flow, the
 * grid of market rows with install status, hidden groups added by digit key sequences, per-item
 * download and install in SingleTaskDialog, the store's own update offer and a failed licence
 * check. The static helpers are shared with OneKeyActivityTest. start builds the activity and
 * waits until the adapter has rows and position 0 is bound, so later holder calls find a view
 * holder. Installed apps are set up through StubMarket.install before launch, and installs or
 * launches are checked through the intents the shadow application records.
 */
package com.ixrivex.store;

import static com.ixrivex.store.StubMarket.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.store.datas.MarketItem;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.install.SingleTaskDialog;
import app.update.DownloadManager;
import market.MarketAdapter;
import xz.store.s702.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Rule
    public StubMarket market = new StubMarket();
    public Application app = RuntimeEnvironment.getApplication();

    public static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> rows(activity).size() > 0 && holder(activity, 0) != null);
        return activity;
    }

    public static List<MarketItem> rows(MainActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.main_market_rv);
        // Returns the adapter's own list, so a test that edits a row here (its url) changes what
        // the activity and its dialogs use.
        return ((MarketAdapter) rv.getAdapter()).items;
    }

    public static MarketAdapter.MarketHolder holder(MainActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.main_market_rv);
        // Null while the position is not laid out or bound, which is why start and several tests
        // wait on it.
        return (MarketAdapter.MarketHolder) rv.findViewHolderForAdapterPosition(position);
    }

    public static List<String> names(List<MarketItem> items) {
        List<String> names = new ArrayList<>();
        for (MarketItem item : items) names.add(item.name);
        return names;
    }

    public static void type(MainActivity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Turns each digit into its key code, e.g. '6' gives KEYCODE_0 + 6 = KEYCODE_6; only
            // ACTION_DOWN events are sent.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    public static SingleTaskDialog open(MainActivity activity, int position) throws InterruptedException {
        holder(activity, position).itemView.performClick();
        // The cast throws ClassCastException if the click shows any other kind of dialog.
        return (SingleTaskDialog) ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void asksForPermissionsAndLoadsTheMarketOnceGranted() throws Exception {
        // Denying audio recording forces the launch to request permissions, and rows stay empty
        // until they are granted.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, rows(activity).size());
        // denied for good: no new request; denied once: asked again after the rationale
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, -1});
        // The same request object means no new request was made when the third permission came
        // back denied (-1) and no rationale was due.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        // With a rationale due, the same denied result leads to an alert whose positive button
        // asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, -1});
        // Idling the main looper runs posted work so the alert exists before its button is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The reassignment inside the assertion compares the old request with the new one and
        // keeps the new one for granting.
        assertNotSame(request, request = shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // new int[3] is all zeros, i.e. every permission granted, after which the market loads its
        // three rows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        until(() -> rows(activity).size() == 3);
    }

    @Test
    public void gridShowsDefaultGroupWithInstallStatus() throws Exception {
        // Video installed at version 12 and Music at version 4, before launch so the first status
        // pass sees them.
        StubMarket.install("com.example.video", 12);
        StubMarket.install("com.example.music", 4);
        MainActivity activity = start();
        // "Broken" has no package name; Music has no group and lands in the default one
        assertEquals(Arrays.asList("Weather", "Video", "Music"), names(rows(activity)));
        // Expected status codes per row; only Video, status 0, shows its badge, while Music,
        // installed at version 4, gets 1.
        int[] status = {3, 0, 1};
        int[] badge = {View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(status[i], rows(activity).get(i).status);
            assertEquals(badge[i], holder(activity, i).statusIcon.getVisibility());
        }
        // The visible badge's background is created from install_ok.
        assertEquals(R.drawable.install_ok, shadowOf(holder(activity, 1).statusIcon.getBackground()).getCreatedFromResId());
        // Icons load asynchronously, so the last row's drawable is awaited rather than asserted.
        until(() -> holder(activity, 2).icon.getDrawable() != null);
    }

    @Test
    public void keySequencesAddHiddenGroupsAndTypedDigitsReset() throws Exception {
        MainActivity activity = start();
        // "6868" puts "Install all" first and appends News and Games; "8888" then appends Tools as
        // row 6.
        type(activity, "6868");
        assertEquals(Arrays.asList("Install all", "Weather", "Video", "Music", "News", "Games"), names(rows(activity)));
        type(activity, "8888");
        assertEquals("Tools", rows(activity).get(6).name);
        type(activity, "68");
        // Advancing the market timer 3 seconds between two "68" halves clears the typed digits, so
        // the buffer holds only the second "68" and the row count stays at 7.
        market.timer.advanceTimeBy(3, TimeUnit.SECONDS);
        type(activity, "68");
        assertEquals("68", activity.keyBuilder.toString());
        assertEquals(7, rows(activity).size());
    }

    @Test
    public void itemDialogDownloadsChecksAndHandsTheApkToTheInstaller() throws Exception {
        MainActivity activity = start();
        // Row 0 is Weather; its name, version and size are shown in the dialog.
        SingleTaskDialog dialog = open(activity, 0);
        assertEquals("Weather", text(dialog, R.id.apk_name));
        assertEquals("Version: 3", text(dialog, R.id.apk_version));
        assertEquals("Size: 2.1 MB", text(dialog, R.id.apk_size));
        dialog.installButton.performClick();
        // During the download, progress moves above 0 and the size text shows "done / total".
        until(() -> dialog.progressBar.getProgress() > 0 && dialog.sizeText.getText().toString().contains(" / "));
        until(() -> "Installed".equals(dialog.downPromptText.getText().toString()));
        // The finished download is handed over as an ACTION_VIEW with the APK MIME type through
        // the app's file provider.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("xz.store.s702.fileprovider", install.getData().getAuthority());
        assertEquals("Open", dialog.installButton.getText().toString());
        dialog.dismiss();
        // After dismissing, a focus change brings the Weather row's install badge up.
        activity.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, holder(activity, 0).statusIcon.getVisibility());
    }

    @Test
    public void failedDownloadOrUnreadableApkIsNotInstalled() throws Exception {
        MainActivity activity = start();
        // A path the server has no file for, and a PNG that downloads but is not an APK: both must
        // end in "Download failed" with no installer intent and status still 3.
        for (String url : new String[]{"apk/missing.apk", "icons/weather.png"}) {
            // Editing the row before opening the dialog makes the dialog download from this url.
            rows(activity).get(0).url = "http://localhost:8089/" + url;
            SingleTaskDialog dialog = open(activity, 0);
            dialog.installButton.performClick();
            until(() -> "Download failed".equals(dialog.downPromptText.getText().toString()));
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(3, dialog.item.status);
            dialog.dismiss();
        }
    }

    @Test
    public void theSameDialogCancelsRetriesAfterAFailureAndWorksWhenShownAgain() throws Exception {
        MainActivity activity = start();
        MarketItem item = rows(activity).get(0);
        String url = item.url;
        SingleTaskDialog dialog = open(activity, 0);
        dialog.installButton.performClick();
        until(() -> dialog.progressBar.getProgress() > 0);
        // A second click mid-download cancels: the button returns to status_none and no task is
        // left under the "SingleTaskDialog" key.
        dialog.installButton.performClick();
        assertEquals(app.getString(R.string.status_none), dialog.installButton.getText().toString());
        assertTrue(DownloadManager.getInstance().pendingTasks.get("SingleTaskDialog").isEmpty());
        dialog.dismiss();
        // The same dialog instance is shown again to check that it still works after dismiss.
        dialog.show();
        // A failing url first and then the original one, both from the same dialog, checks that a
        // retry after a failure goes through.
        item.url = "http://localhost:8089/apk/missing.apk";
        dialog.installButton.performClick();
        until(() -> "Download failed".equals(dialog.downPromptText.getText().toString()));
        item.url = url;
        dialog.installButton.performClick();
        until(() -> "Installed".equals(dialog.downPromptText.getText().toString()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void upToDateItemOpensTheApp() throws Exception {
        StubMarket.install("com.example.video", 12);
        MainActivity activity = start();
        // Video at version 12 is up to date, so the install button launches the package instead of
        // downloading.
        open(activity, 1).installButton.performClick();
        assertEquals("com.example.video", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void newerStoreIsOfferedOnceFromTheSecondDataHost() throws Exception {
        MainActivity activity = start();
        AtomicInteger updates = new AtomicInteger();
        DownloadManager.getInstance().addActListener(new OnSimpleActListener() {
            @Override
            public void onUpdate(File file, String info) {
                updates.incrementAndGet();
            }
        });
        // Each refresh reports an update through onUpdate, but only one update dialog may be shown
        // across both.
        DownloadManager.getInstance().refresh();
        until(() -> updates.get() > 0);
        until(() -> updateDialogs().size() > 0);
        assertEquals("http://localhost:8089", HostUtil.Ins().dataHost);
        DownloadManager.getInstance().refresh();
        until(() -> updates.get() > 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, updateDialogs().size());
        AlertDialog dialog = updateDialogs().get(0);
        assertEquals(app.getString(R.string.market_update_tips), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("xz.store.s702.fileprovider", install.getData().getAuthority());
        // The APK handed to the installer is the store's own file, whose name ends in _2.apk.
        assertTrue(install.getData().getPath().endsWith("xz.store.s702_2.apk"));
    }

    /**
     * ProgressDialog is a subclass of AlertDialog, so it is excluded to count only update prompts.
     */
    public static List<AlertDialog> updateDialogs() {
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) dialogs.add((AlertDialog) dialog);
        }
        return dialogs;
    }

    @Test
    public void unreachableLicenceServerLeavesTheAppUnactivated() throws Exception {
        start();
        // With the licence server unreachable, a no_act_tips toast appears and the core stays
        // unactivated.
        until(() -> app.getString(R.string.no_act_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DownloadManager.getInstance().activated);
    }
}
