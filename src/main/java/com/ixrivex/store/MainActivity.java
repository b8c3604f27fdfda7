/*
 * Shows an app market grid. Once runtime permissions are granted, it downloads a JSON catalog on a
 * background thread, sorts the entries into groups by their "group" field, and fills a five-column
 * grid with the default group. After the scan, typing the digit codes 6868 or 8888 appends those
 * groups, and 6868 also puts an "install all" tile first. A download manager singleton is
 * configured once per process and reports activation and update events through ActListener.
 * Clicking an item opens an install dialog, and when focus returns the grid refreshes its install
 * status.
 */
package com.ixrivex.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;
import com.ixrivex.store.views.glide.MGlideModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendara.data.Dev;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.listeners.OnSimpleAdapterItemListener;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import activate.ActivationSource;
import activate.InstallAllConsumer;
import activate.InstallAllErrorConsumer;
import activate.KeyResetConsumer;
import activate.UpdateRunnable;
import app.update.DownloadManager;
import manager.BaseManager;
import app.install.SingleTaskDialog;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import androidx.collection.ArrayMap;

import market.MarketAdapter;
import market.SelectItemRunnable;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import xz.store.s702.R;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Digit presses typed since the last match. The whole buffer must equal a code exactly, so
     * "16868" does not match "6868".
     */
    public StringBuilder keyBuilder;
    private String keyStr = "APP_KEY_PLACEHOLDER";  //应用程序激活秘钥
    private String confStr = "conf";                //配置名称
    private String comIdStr = "APP_ID_PLACEHOLDER"; //应用程序编号

    private static final int PERMISSIONS_CODE = 10086;

    /**
     * All of these must be granted. onPermissionsGranted compares the size of the granted list
     * with this array's length.
     */
    private static final String[] perms = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECORD_AUDIO,
    };

    private static final String TAG = "Store/Main";

    private MarketAdapter adapter;
    private RecyclerView recyclerView;

    private ActListener mActListener;
    private ItemClickListener listener;

    public static final int REQ_CODE = 0x01;

    /**
     * Item last clicked. onWindowFocusChanged reads it when the dialog closes and focus comes
     * back, then sets it to null.
     */
    private MarketItem selItem;

    /**
     * Stored so releaseListeners can cancel a pending activation check.
     */
    private Disposable showActivitedTask;
    private Disposable scanMarketDatasTask;
    /**
     * Replaced on every digit press, so only the most recent timer is live.
     */
    private Disposable resetKeyTask;
    private ProgressDialog scanDialog;
    /**
     * When set, the next focus gain rechecks every item against the installed version instead of
     * copying selItem's status.
     */
    public boolean intoOnKeyPage;
    /**
     * Created in onCreate and set by requirePermissions and onPermissionsGranted. onStart reads it
     * to decide whether to refresh and scan.
     */
    private AtomicBoolean isPermissionOK;

    /**
     * Group order for one scan, rebuilt each time with the default group first.
     */
    private final List<String> groupKeys = new ArrayList<>();
    /**
     * Groups already appended to the grid, so each group is added at most once.
     */
    private final List<String> addGroupKeys = new ArrayList<>();
    /**
     * Group name to catalog items. The scan thread fills it and addGroup reads it on the main
     * thread after the emission.
     */
    public final ArrayMap<String, List<MarketItem>> groupVals = new ArrayMap<>();
    private AtomicInteger groupIndex = new AtomicInteger(-1);
    /**
     * Becomes true only when the scan emits its group. Until then digit codes are ignored.
     */
    private AtomicBoolean scanOver = new AtomicBoolean(false);
    /**
     * Keeps onUpdate from posting more than one update dialog for this activity instance.
     */
    private boolean updateDialogShown = false;

    static {
        // Loaded when the class initializes, so the native init and releaseApp are bound before
        // onCreate calls init.
        System.loadLibrary("cherry");
    }

    @Override
    public final void exitApp() {
        // Ends the whole process with status -1, not just this activity.
        System.exit(-1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        keyBuilder = new StringBuilder();
        init();
        isPermissionOK = new AtomicBoolean(false);
        // The manager waits for permission until requirePermissions finds all of them granted.
        BaseManager downloadCore = DownloadManager.getInstance();
        downloadCore.setWatingPermission(true);
        Dev.Ins().setHardware(Build.MODEL);
        // Locks the singleton and checks its flag, so configuration and lifecycle registration run
        // once per process even when the activity is recreated. Later instances only add
        // listeners.
        synchronized (downloadCore) {
            if (!downloadCore.initialized) {
                Application application = (Application) AppMain.ctx().getApplicationContext();
                application.registerActivityLifecycleCallbacks(downloadCore.lifecycleCallbacks);
                OKHttpUtils.getIns().initNetTools(application);
                downloadCore.component.init(application);
                downloadCore.config.setInnerHost("https://service.example/api/HOST_PATH_PLACEHOLDER");
                downloadCore.config.setDevType(17177180);
                downloadCore.config.setAppID(comIdStr);
                downloadCore.config.setAppKey(keyStr);
                downloadCore.config.setProvider("xz.store.s702.fileprovider");
                downloadCore.config.setContentTag("PVBOX_STORE");
                downloadCore.config.setShowTips(true);
                downloadCore.config.setConfFileName(confStr);
                MLog.init(application);
                // Set last, inside the lock, so a second caller never sees a half-configured
                // manager as initialized.
                downloadCore.initialized = true;
            }
        }
        mActListener = new ActListener(this);
        // onStart registers the same listener again and releaseListeners removes it.
        downloadCore.addActListener(mActListener);
        // The Glide module gets the manager and the application context through static fields, and
        // a new TokenListener is added on every onCreate.
        MGlideModule.downloadCore = downloadCore;
        MGlideModule.context = getApplicationContext();
        if (MGlideModule.downloadCore != null) {
            MGlideModule.downloadCore.addActListener(new MGlideModule.TokenListener());
        }
        recyclerView = findViewById(R.id.main_market_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MarketAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        listener = new ItemClickListener(this);
        adapter.addListener(listener);
        // The info layout goes in at child index 0 of the decor view, so it is drawn before, and
        // under, the existing window content.
        ViewGroup androidContent = (ViewGroup) getWindow().getDecorView();
        androidContent.addView(LayoutInflater.from(MainActivity.this).inflate(R.layout.main_info_layout, androidContent, false), 0);
        // Comes last because the granted path runs scanMarketDatas, which needs the adapter
        // created above.
        requirePermissions();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits are not recorded before the scan finishes, because groupVals would not yet
            // hold the groups that addGroup reads.
            if (!scanOver.get()) return super.onKeyDown(keyCode, event);
            // KEYCODE_6 minus KEYCODE_0 gives 6, so each key appends its own digit.
            int step = keyCode - KeyEvent.KEYCODE_0;
            keyBuilder.append(step);
            String typedKeys = keyBuilder.toString();
            // Pressing 6, 8, 6, 8 builds "6868" and appends that group. Clearing the buffer lets
            // the next code start from empty.
            if (typedKeys.equals("6868")) {
                addGroup("6868");
                keyBuilder.setLength(0);
            } else if (typedKeys.equals("8888")) {
                addGroup("8888");
                keyBuilder.setLength(0);
            }
            // Disposes the previous timer so the delay counts from the latest key press.
            if (resetKeyTask != null) {
                resetKeyTask.dispose();
                resetKeyTask = null;
            }
            // typed digits are reset after 3 seconds without further input
            resetKeyTask = Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(
                    new KeyResetConsumer(this)
            );
        }
        // Digits still reach the default handling whether or not they matched a code.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Asking again after a permanent denial would be denied at once, over and over.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) requirePermissions();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions reports the granted subset here. Only a full grant sets the flag, so a
        // partial grant leaves it false.
        if (perms != null && perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, when all are granted, requirePermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        DownloadManager.getInstance().addActListener(mActListener);
        // On a later start, refresh and scan again. scanMarketDatas returns at once if the grid
        // already has items, so only an empty grid is fetched again.
        if (isPermissionOK.get()) {
            DownloadManager.getInstance().refresh();
            scanMarketDatas();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void releaseListeners() {
        // Removes the activation listener and cancels any pending activation check subscription.
        DownloadManager.getInstance().delActListener(mActListener);
        if (showActivitedTask != null) {
            showActivitedTask.dispose();
            showActivitedTask = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus returning after an item dialog: the clicked item's status is copied to the
            // matching grid item and to its view if that view is on screen.
            if (selItem != null) {
                String packageName = selItem.packageName;
                int status = selItem.status;
                List<MarketItem> items = adapter.items;
                if (items != null) {
                    // items are matched by package name
                    MarketItem key = new MarketItem();
                    key.packageName = packageName;
                    int index = items.indexOf(key);
                    MarketItem item = adapter.getItem(index);
                    if (item != null) {
                        item.status = status;
                    }
                    // A holder exists only for a visible row. Other rows show the updated status
                    // when they are bound from item.status.
                    MarketAdapter.MarketHolder holder = adapter.recyclerView == null
                            ? null
                            : (MarketAdapter.MarketHolder) adapter.recyclerView.findViewHolderForAdapterPosition(index);
                    if (holder != null) {
                        holder.updateInstallStatus(status);
                    }
                }
                // Cleared so later focus changes do not reapply the same status.
                selItem = null;
            } else if (intoOnKeyPage) {
                // Cleared before the check so it runs once per return.
                intoOnKeyPage = false;
                // On an io thread, checks every item that has a status. For example, catalog
                // version 12 with installed version 12 sets status 0, and the position is emitted
                // so the main thread updates that visible holder.
                Observable.<Integer>create(emitter -> {
                    if (adapter == null) return;
                    List<MarketItem> list = adapter.items;
                    int count = adapter.getItemCount();
                    int i = 0;
                    // Stops the walk early if the subscription has been disposed.
                    while (!emitter.isDisposed() && i < count) {
                        MarketItem item = list.get(i);
                        if (item.hasStatus()) {
                            if (Utils.getVerCode(AppMain.ctx(), item.packageName) >= item.version) {
                                item.status = 0;
                                emitter.onNext(i);
                            }
                        }
                        i++;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((position) -> {
                            if (recyclerView != null) {
                                MarketAdapter.MarketHolder holder = (MarketAdapter.MarketHolder) recyclerView.findViewHolderForAdapterPosition(position);
                                if (holder != null) {
                                    holder.updateInstallStatus(0);
                                }
                            }
                        });
            }
        }
    }

    private native boolean init();

    private native void releaseApp();

    /**
     * Appends one group's items to the grid. The group must be one the scan created, because its
     * list is passed directly to addAll.
     */
    public final void addGroup(String group) {
        if (addGroupKeys.contains(group)) return;
        addGroupKeys.add(group);
        if (adapter != null) {
            List<MarketItem> addList = groupVals.getOrDefault(group, null);
            // For 6868 an "install all" tile with status 3 goes to position 0. ItemClickListener
            // recognizes that tile by its position and name.
            if (!TextUtils.isEmpty(group) && group.equals("6868")) {
                MarketItem installAll = new MarketItem();
                installAll.name = AppMain.ctx().getString(R.string.install_all);
                installAll.status = 3;
                adapter.items.add(0, installAll);
            }
            // Added after the current items. For example, default, then 8888, then 6868 leaves the
            // install-all tile first, followed by the default, 8888 and 6868 items.
            adapter.items.addAll(addList);
            adapter.notifyDataSetChanged();
            if (recyclerView != null) {
                // Posted so focus runs after the RecyclerView lays out the new items.
                recyclerView.post(() -> focusFirstItem(this));
            }
        }
    }

    @AfterPermissionGranted(PERMISSIONS_CODE)
    public void requirePermissions() {
        // Also runs after a denial that was not permanent, which asks again.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            isPermissionOK.set(false);
            EasyPermissions
                    .requestPermissions(this, "", PERMISSIONS_CODE, perms);
        } else {
            isPermissionOK.set(true);
            // Releases the manager's permission wait, then initializes, refreshes and loads the
            // catalog.
            DownloadManager.getInstance().setWatingPermission(false);
            DownloadManager.getInstance().init(AppMain.ctx());
            DownloadManager.getInstance().refresh();
            scanMarketDatas();
        }
    }

    public void scanMarketDatas() {
        // A grid that already has items counts as loaded, so this runs once per empty grid.
        if (adapter.getItemCount() > 0) return;
        scanOver.set(false);
        if (scanDialog != null) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        // Cancelling hides the dialog only. The scan keeps running and still fills the grid.
        scanDialog = ProgressDialog.show(this, "", AppMain.res().getString(R.string.scan_datas_tips));
        scanDialog.setCancelable(true);
        // Disposes any earlier scan subscription so its result is not delivered.
        stopMarketDatas();
        String group = "GROUP_DEF";
        // One thread for all scans, so a disposed scan that is still running ends before the next
        // one clears and fills the shared lists.
        scanMarketDatasTask = Observable.<String>create(
                emitter -> {
                    try {
                        // Resets the shared state for this scan before any entries are read.
                        groupIndex.set(0);
                        groupKeys.clear();
                        groupVals.clear();
                        groupKeys.add(group);
                        groupKeys.add("6868");
                        groupKeys.add("8888");
                        groupVals.clear();
                        // Each known group starts with an empty list, so addGroup always finds a
                        // list for these names.
                        for (int i = 0; i < groupKeys.size(); i++) {
                            groupVals.put(groupKeys.get(i), new ArrayList<>());
                        }
                        String jsonData = null;
                        int rCount = 0;
                        // Fetches again while the result is empty. The break is checked after each
                        // fetch with counts 0 to 3, so there are at most four fetches.
                        while (TextUtils.isEmpty(jsonData)) {
                            jsonData = OKHttpUtils.getIns().getUrlStr(AppMain.ctx().getString(R.string.market_file_url));
                            if (rCount++ >= 3) break;
                        }
                        // Nothing is emitted here, so addGroup is not called and scanOver stays
                        // false.
                        if (TextUtils.isEmpty(jsonData)) return;
                        JsonArray array = JsonHelper.getAsArray(jsonData);
                        // A null or non-array body gives zero entries, so only empty groups are
                        // emitted.
                        int arrayLen = array == null ? 0 : array.size();
                        for (int i = 0; i < arrayLen; i++) {
                            JsonObject item = array.get(i).getAsJsonObject();
                            String marketItemName = JsonHelper.getAsString(item, "name");
                            String marketItemIconUrl = JsonHelper.getAsString(item, "icon");
                            String marketItemUrl = JsonHelper.getAsString(item, "update_url");
                            int marketItemVer = JsonHelper.getAsInt(item, "version");
                            boolean marketItemIsVIP = JsonHelper.getAsBoolean(item, "isVIP");
                            String marketItemPackageName = JsonHelper.getAsString(item, "package_name");
                            String marketItemGroupId = JsonHelper.getAsString(item, "group");
                            long marketItemSize = JsonHelper.getAsLong(item, "size");
                            // Entries without a URL, name or package name are dropped before a
                            // MarketItem is built.
                            if (TextUtils.isEmpty(marketItemUrl) ||
                                    TextUtils.isEmpty(marketItemName) ||
                                    TextUtils.isEmpty(marketItemPackageName)) {
                                continue;
                            }
                            try {
                                MarketItem marketItem = new MarketItem();
                                marketItem.icon = marketItemIconUrl;
                                marketItem.url = marketItemUrl;
                                marketItem.name = marketItemName;
                                marketItem.version = marketItemVer;
                                marketItem.packageName = marketItemPackageName;
                                marketItem.isVIP = marketItemIsVIP;
                                marketItem.totalBytes = marketItemSize;
                                // An installed version of -1 gives status 3. A catalog version of
                                // 5 over installed 4 gives 1. Installed 5 or higher gives 0.
                                int installedVer = Utils.getVerCode(AppMain.ctx(), marketItem.packageName);
                                if (-1 == installedVer) {
                                    marketItem.status = 3;
                                } else if (marketItem.version > installedVer) {
                                    marketItem.status = 1;
                                } else {
                                    marketItem.status = 0;
                                }
                                // A missing or unknown group, such as "9999", falls back to the
                                // default group's list.
                                List<MarketItem> infos = groupVals.getOrDefault(marketItemGroupId, null);
                                if (infos == null) {
                                    infos = groupVals.getOrDefault(group, null);
                                }
                                infos.add(marketItem);
                            } catch (Exception e) {
                                // entry is skipped
                            }
                        }
                    } catch (Exception e) {
                        // the default group is still emitted
                    }
                    // Reached after a parse failure too, so whatever was collected is still shown.
                    emitter.onNext(group);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        gp -> {
                            // Set before addGroup so digit codes work as soon as the default group
                            // appears.
                            scanOver.set(true);
                            addGroup(gp);
                        },
                        throwable -> dismissScanDialog(MainActivity.this),
                        () -> dismissScanDialog(MainActivity.this)
                );
    }

    /**
     * Disposing stops delivery to the main thread. The emitter body does not check disposal, so a
     * fetch already running continues.
     */
    public void stopMarketDatas() {
        if (scanMarketDatasTask != null) {
            scanMarketDatasTask.dispose();
            scanMarketDatasTask = null;
        }
    }

    public static void dismissScanDialog(MainActivity activity) {
        if (activity.scanDialog != null) {
            activity.scanDialog.dismiss();
            activity.scanDialog = null;
        }
    }

    public static void startActivationTask(MainActivity activity) {
        // The activation check is subscribed on the calling thread, and its results go to
        // ActivationSource on the main thread. The subscription is kept for releaseListeners.
        activity.showActivitedTask = Observable.create(
                new com.bumptech.glide.ActivationCheck()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivationSource(activity));
    }

    /**
     * If row 0 is bound, it is selected at once. Otherwise the grid scrolls to it and posts
     * SelectItemRunnable to run after layout.
     */
    public static void focusFirstItem(MainActivity activity) {
        MarketAdapter adapter = activity.adapter;
        if (adapter.recyclerView != null) {
            MarketAdapter.MarketHolder holder = (MarketAdapter.MarketHolder) adapter.recyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                holder.setItemSelected(true);
            } else {
                adapter.recyclerView.scrollToPosition(0);
                adapter.recyclerView.post(new SelectItemRunnable(adapter));
            }
        }
    }

    public static final class ActListener extends OnSimpleActListener {

        public MainActivity activity;

        public ActListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onAct(final boolean act, final String key) {
            if (activity != null) {
                startActivationTask(activity);
            }
        }

        @Override
        public final void onUpdate(File file, String info) {
            // A null file means there is nothing to install, so no dialog is shown.
            if (file == null) return;
            if (activity != null && !activity.updateDialogShown) {
                // The flag is set on the calling thread right after posting, so a second update is
                // ignored even before the dialog shows.
                activity.runOnUiThread(new UpdateRunnable(this, file, 0));
                activity.updateDialogShown = true;
            }
        }
    }

    public static final class ItemClickListener extends OnSimpleAdapterItemListener {

        public MainActivity main;

        public ItemClickListener(MainActivity main) {
            this.main = main;
        }

        @Override
        public final void onItemClick(View view, final int pos) {
            final MainActivity activity = main;
            if (activity != null) {
                // Stored so onWindowFocusChanged can sync this item's status when the dialog
                // closes.
                activity.selItem = activity.adapter == null ? null : activity.adapter.getItem(pos);
                if (activity.selItem != null) {
                    // The install-all tile is cleared from selItem so the focus handler does not
                    // copy its status. The install runs through ActivationSource on an io thread,
                    // with results and errors on the main thread.
                    if (pos == 0 && activity.selItem.name.equals(AppMain.ctx().getString(R.string.install_all))) {
                        activity.selItem = null;
                        Observable.create(
                                new ActivationSource(activity)
                        ).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new InstallAllConsumer(main),
                                        new InstallAllErrorConsumer(main)
                                );
                        return;
                    }
                    Resources resources = activity.getResources();
                    SingleTaskDialog dialog = new SingleTaskDialog(activity);
                    dialog.item = activity.selItem;
                    dialog.show();
                    // The size is set after show, when the dialog window exists, so the fixed
                    // dimensions take effect.
                    dialog.getWindow().setLayout(
                            (int) resources.getDimension(R.dimen.single_task_dialog_width),
                            (int) resources.getDimension(R.dimen.single_task_dialog_height));
                }
            }
        }
    }

}
