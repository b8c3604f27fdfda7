/*
 * Holds int ids for xml resources.
 */
package com.ixrivex.store;

public final class R$xml {
    public static final int network_security_config = 2131820544;
    public static final int path_files = 2131820545;

    /**
     * Private constructor blocks instantiation.
     */
    private R$xml() {
    }
}
