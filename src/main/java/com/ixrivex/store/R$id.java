/*
 * Holds int ids for views as public static final constants. Every one_key_item_ id has a plain
 * counterpart without the prefix (apk_icon, bar, button, install and so on), and each of the pair
 * is its own distinct value.
 */
package com.ixrivex.store;

public final class R$id {
    public static final int activity_main_title_v = 2131296314;
    public static final int apk_icon = 2131296319;
    public static final int apk_name = 2131296320;
    public static final int apk_size = 2131296321;
    public static final int apk_version = 2131296322;
    public static final int bar = 2131296324;
    public static final int button = 2131296330;
    public static final int cancel = 2131296332;
    public static final int down_prompt = 2131296347;
    public static final int icon = 2131296361;
    public static final int install = 2131296366;
    public static final int main_market_item_img_v = 2131296377;
    public static final int main_market_item_img_v1 = 2131296378;
    public static final int main_market_item_text_v = 2131296379;
    public static final int main_market_rv = 2131296380;
    /**
     * The one_key_item_ ids are separate numbers from their unprefixed twins, so looking up a view
     * with the wrong one of a pair finds nothing.
     */
    public static final int one_key_item_apk_icon = 2131296392;
    public static final int one_key_item_apk_name = 2131296393;
    public static final int one_key_item_apk_size = 2131296394;
    public static final int one_key_item_apk_version = 2131296395;
    public static final int one_key_item_bar = 2131296396;
    public static final int one_key_item_button = 2131296397;
    public static final int one_key_item_down_prompt = 2131296398;
    public static final int one_key_item_icon = 2131296399;
    public static final int one_key_item_install = 2131296400;
    public static final int one_key_item_progress_root = 2131296401;
    public static final int one_key_item_size_text = 2131296402;
    public static final int open = 2131296403;
    public static final int progress_root = 2131296407;
    public static final int prompt = 2131296408;
    public static final int rv = 2131296416;
    public static final int size_text = 2131296436;
    public static final int uninstall = 2131296472;
    public static final int uninstall_warning = 2131296473;

    /**
     * Private constructor blocks instantiation.
     */
    private R$id() {
    }
}
