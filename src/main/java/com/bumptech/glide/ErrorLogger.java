/*
 * Logs any Throwable at error level under the Store tag, with its stack trace.
 */
package com.bumptech.glide;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        Log.e("Store", "task failed", throwable);
    }
}
