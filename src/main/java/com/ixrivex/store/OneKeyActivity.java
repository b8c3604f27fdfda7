/*
 * Shows a two-column grid of market items passed in the launching intent and runs a background
 * install flow for them. On each start it registers an exit receiver and, while downloadTask is
 * null, subscribes an Observable built from ActivityProvider on the io scheduler, handing items to
 * InstallHandler on the main thread, errors to ErrorLogger and completion to a second
 * ActivityProvider. The adapter and this activity share a capacity-one queue, and static accessors
 * let other classes read or set private fields. release() undoes this wiring by disposing
 * subscriptions and clearing the receiver's and adapter's back references.
 */
package com.ixrivex.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ErrorLogger;
import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;

import onekey.ActivityProvider;
import onekey.InstallHandler;

import io.reactivex.internal.observers.LambdaObserver;

import io.reactivex.internal.functions.Functions;

import io.reactivex.schedulers.Schedulers;

import app.update.DownloadManager;

import androidx.collection.ArrayMap;

import market.OneKeyAdapter;

import app.install.InstallPromptDialog;
import app.install.OffsetDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

import xz.store.s702.R;

public class OneKeyActivity extends BaseActivity
{
    /**
     * Only broadcasts with exactly this action make ExitReceiver finish the activity with
     * RESULT_OK.
     */
    public static final String ACTION_EXIT = "ACTION_EXIT";
    /**
     * Besides naming the screen, this string is the key release() looks up in
     * DownloadManager.pendingTasks to find this screen's subscriptions.
     */
    public static final String TAG = "OnKeyActivvity";
    private InstallPromptDialog installPromptDialog;
    private ExitReceiver mReceiver;
    /**
     * While false, the back key is consumed to show a prompt instead of leaving; only
     * setInstallOver turns it true, and nothing here turns it back.
     */
    private boolean installOver;
    private OneKeyAdapter adapter;
    private List<MarketItem> marketItems;
    private MarketItem curItem;
    private RecyclerView recyclerView;
    /**
     * Capacity one: the queue holds at most one signal, so a second put blocks and a second offer
     * fails until the first is taken. The adapter gets this same instance in onCreate.
     */
    private LinkedBlockingQueue<Boolean> waitSignal = new LinkedBlockingQueue<>(1);

    /**
     * Holds the LambdaObserver as a Disposable; non-null means a subscription exists, so onStart
     * does not start a second one.
     */
    private Disposable downloadTask;

    /**
     * Any shown dialog is dismissed first so the field refers to at most one dialog; onKeyDown
     * does the same but passes 0 instead of 1.
     */
    public static void showInstallPrompt( OneKeyActivity activity)
    {
        if(activity.installPromptDialog != null){
            activity.installPromptDialog.dismiss();
            activity.installPromptDialog = null;
        }
        activity.installPromptDialog = InstallPromptDialog.createAndShow(activity ,1 );
    }

    @Override
    public final void release()
    {
        // Two-level registry: outer key is a screen tag such as TAG, inner map goes from a task
        // key to its Disposable.
        ArrayMap<String, ArrayMap<String, Disposable>> reg = DownloadManager.getInstance().pendingTasks;
        ArrayMap<String, Disposable> m;
        if(reg != null){
            if((m = reg.getOrDefault(TAG, null)) != null){
                // Each entry is removed from the inner map and its Disposable, if present, is
                // disposed, so no task registered under TAG keeps running.
                for(String o: m.keySet()){
                    Disposable d = m.remove(o);
                    if(d != null)d.dispose();
                }
            }
        }
        // Disposing stops InstallHandler, ErrorLogger and the completion action from being called;
        // nulling lets a later onStart subscribe again.
        if(downloadTask != null){
            downloadTask.dispose();
            downloadTask = null;
        }
        if(mReceiver != null){
            // With the reference cleared, a late ACTION_EXIT broadcast returns early in onReceive
            // instead of finishing this activity.
            mReceiver.activity = null;
            mReceiver = null;
        }
        if(adapter != null){
            adapter.recyclerView = null;
            adapter = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key);
        // Created here but registered only in onStart, so broadcasts before the first start are
        // not received.
        mReceiver = new ExitReceiver(this);
        recyclerView = findViewById(R.id.rv);
        recyclerView.addItemDecoration(new OffsetDecoration(AppMain.ctx()));
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new OneKeyAdapter(recyclerView);
        // The list is read under the key from the market_items string resource and later copied
        // into the adapter at once.
        marketItems = getIntent().getParcelableArrayListExtra(getString(R.string.market_items));
        // The adapter gets the shared queue before it is attached to the RecyclerView.
        adapter.queue = waitSignal;
        recyclerView.setAdapter(adapter);
        recyclerView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only key-down events are handled; key-up and other actions fall through and
                // return false so default handling still runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        // Dpad up jumps straight to the first item instead of moving one row.
                        getRecyclerView( OneKeyActivity.this ).scrollToPosition(0);
                        return true;
                    }
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                        // Dpad down jumps to the last position, e.g. 6 items scroll to position 5.
                        getRecyclerView( OneKeyActivity.this ).scrollToPosition(getAdapter(OneKeyActivity.this).getItemCount() - 1);
                        return true;
                    }
                }
                return false;
            }
        });
        // Items are appended and then one full refresh is requested, since addAll alone does not
        // redraw the grid.
        adapter.items.addAll(marketItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Static accessors expose private state to other classes that hold only an OneKeyActivity
     * reference.
     */
    public static OneKeyAdapter getAdapter( OneKeyActivity one){
        return one.adapter;
    }

    public static RecyclerView getRecyclerView(OneKeyActivity one){
        return one.recyclerView;
    }

    public static void setInstallOver( OneKeyActivity one){
        one.installOver = true;
    }

    public static MarketItem getCurItem(OneKeyActivity one){
        return one.curItem;
    }

    /**
     * Returns the item just stored, so callers can assign and use it in one expression.
     */
    public static MarketItem setCurItem(OneKeyActivity one , MarketItem item ){
        return one.curItem = item;
    }

    public static LinkedBlockingQueue getWaitSignal(OneKeyActivity one ){
        return one.waitSignal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch ( keyCode ) {
            // Until installOver is set, back replaces any open prompt with a new one (argument 0)
            // and consumes the key; afterwards it reaches super and the default back behaviour
            // runs.
            case KeyEvent.KEYCODE_BACK: {
                if (!installOver){
                    if(installPromptDialog != null){
                        installPromptDialog.dismiss();
                        installPromptDialog = null;
                    }
                    installPromptDialog = InstallPromptDialog.createAndShow(this, 0);
                    return true;
                }
            }
        }
        return super.onKeyDown( keyCode, event );
    }


    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Clears the selected flag on the last current item when the user returns to this screen.
        if(curItem != null){
            curItem.selected = false;
        }
    }

    @Override
    public final void unregisterExitReceiver()
    {
        // unregisterReceiver throws IllegalArgumentException if the receiver was not registered;
        // it is ignored here, so repeated calls are harmless.
        try{
            unregisterReceiver(mReceiver);
        }catch (Exception e){
            // the receiver may not be registered
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXIT);
        // Registration happens on every start, and onCreate must have created mReceiver first.
        registerReceiver(mReceiver, filter);
        if(downloadTask == null){
            // subscribeOn runs ActivityProvider's emission on an io thread; observeOn delivers
            // every callback on the main thread so handlers can touch views.
            Observable observable =
                    Observable.create(new ActivityProvider(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
            // LambdaObserver's argument order is onNext, onError, onComplete, onSubscribe;
            // subscription events are ignored.
            LambdaObserver observer = new LambdaObserver<>(
                    new InstallHandler(this),
                    new ErrorLogger(),
                    new ActivityProvider(this),
                    Functions.emptyConsumer()
            );
            observable.subscribe(observer);
            downloadTask = observer;
        }
    }

    /**
     * Static nested class: it reaches the activity only through a public field that release()
     * nulls.
     */
    public static final class ExitReceiver extends BroadcastReceiver
    {
        public OneKeyActivity activity;

        public ExitReceiver(OneKeyActivity activity)
        {
            this.activity = activity;
        }
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if(activity == null)return;
            String act = intent.getAction();
            // A broadcast with no action throws NullPointerException here instead of being
            // silently ignored.
            Objects.requireNonNull(act);
            if(act.equals(ACTION_EXIT)){
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }
}
