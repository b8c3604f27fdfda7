/*
 * Integer IDs for three array resources, for use with Android's Resources lookups.
 */
package com.rendara;

public final class R$array {
    public static final int key_need_check_update_packages = 2130903043;
    public static final int key_need_check_update_tips = 2130903044;
    public static final int relative_apps = 2130903046;

    /**
     * Private constructor, so the class only serves as a holder of constants.
     */
    private R$array() {
    }
}
