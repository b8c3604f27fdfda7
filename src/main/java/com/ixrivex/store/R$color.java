/*
 * Holds int ids for color resources as public static final constants, so callers compiled against
 * them keep the old numbers until recompiled; status_*_text_color covers cancelable, newest, none
 * and update.
 */
package com.ixrivex.store;

public final class R$color {
    public static final int black = 2131099681;
    public static final int main_logo_color = 2131099703;
    public static final int purple_200 = 2131099726;
    public static final int purple_500 = 2131099727;
    public static final int purple_700 = 2131099728;
    public static final int status_cancelable_text_color = 2131099735;
    public static final int status_newest_text_color = 2131099736;
    public static final int status_none_text_color = 2131099737;
    public static final int status_update_text_color = 2131099738;
    public static final int teal_200 = 2131099745;
    public static final int teal_700 = 2131099746;
    public static final int white = 2131099749;

    /**
     * Private constructor blocks instantiation.
     */
    private R$color() {
    }
}
