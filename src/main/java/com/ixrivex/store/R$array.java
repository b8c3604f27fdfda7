/*
 * Holds int ids for array resources as public static final constants, which are compile-time
 * constants copied into calling code.
 */
package com.ixrivex.store;

public final class R$array {
    public static final int app_pck_arr = 2130903040;
    public static final int relative_apps = 2130903046;

    /**
     * Private constructor blocks instantiation.
     */
    private R$array() {
    }
}
