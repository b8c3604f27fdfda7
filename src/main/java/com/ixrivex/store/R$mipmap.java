/*
 * Holds int ids for mipmap resources.
 */
package com.ixrivex.store;

public final class R$mipmap {
    public static final int ic_launcher = 2131558400;
    public static final int ic_launcher_round = 2131558401;
    public static final int icon = 2131558402;

    /**
     * Private constructor blocks instantiation.
     */
    private R$mipmap() {
    }
}
