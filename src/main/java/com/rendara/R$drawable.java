/*
 * Integer IDs for two drawable resources.
 */
package com.rendara;

public final class R$drawable {
    public static final int ic_stat_pause = 2131230818;
    public static final int ic_stat_stop = 2131230819;

    /**
     * Not instantiable; only the constants are used.
     */
    private R$drawable() {
    }
}
