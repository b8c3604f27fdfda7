/*
 * Reads DownloadManager's activated flag at subscription time and emits it, then completes. It
 * emits whatever value the flag holds at that moment.
 */
package com.bumptech.glide;

import app.update.DownloadManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the core's activation result.
 */
public final class ActivationCheck implements ObservableOnSubscribe<Boolean> {

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        emitter.onNext(DownloadManager.getInstance().activated);
        emitter.onComplete();
    }
}
