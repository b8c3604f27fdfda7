/*
 * Lazily creates one shared instance with double-checked locking, holds a Store reached through
 * two fields, and reports whether the caller runs on the main looper's thread.
 */
package main;

import android.os.Looper;

import androidx.fragment.app.f_2;

import java.util.Objects;

/**
 * 单例，持有共享的 Store，并可判断当前是否在主线程
 */
public final class MainFragment extends f_2
{
    public volatile static MainFragment instance;

    public static MainFragment getInstance()
    {
        if (instance != null) return instance;
        synchronized(MainFragment.class)
        {
            // Checked again under the lock, so threads that raced past the first check still
            // create only one instance.
            if (instance == null) instance = new MainFragment();
        }
        return instance;
    }

    public Store store = new Store();
    public Store storeAlias = store;

    public final boolean isMainThread()
    {
        Objects.requireNonNull(storeAlias);
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
