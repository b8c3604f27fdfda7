package com.rendara.listeners;

import java.io.File;

/**
 * Listener of the core: activation result, a downloaded self-update and a new token. Subclasses
 * override what they need.
 */
public class OnSimpleActListener {

    /**
     * key is always null when act is false.
     */
    public void onAct(boolean act, String key) {
    }

    public void onUpdate(File file, String info) {
    }

    public void onToken() {
    }
}
