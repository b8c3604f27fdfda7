package com.rendara.data;

/**
 * The device this app runs on, as the servers are told of it.
 */
public final class Dev {

    public static Dev ins;

    public String hardware;

    /**
     * Creates the instance on first call. Synchronized, so all threads get the same one.
     */
    public static synchronized Dev Ins() {
        if (ins == null) ins = new Dev();
        return ins;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }
}
