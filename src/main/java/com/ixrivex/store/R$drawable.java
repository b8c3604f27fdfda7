/*
 * Holds int ids for drawable resources as public static final constants inlined at compile time.
 * The status_ entries come in bg and icon pairs for the same four states as the
 * status_*_text_color colors: cancelable, newest, none and update.
 */
package com.ixrivex.store;

public final class R$drawable {
    public static final int activity_main_title_v_bg = 2131230799;
    public static final int all_install_presenter_item_text_background3 = 2131230800;
    public static final int apk_info_dialog_background = 2131230801;
    public static final int apk_info_dialog_button_selector = 2131230802;
    public static final int apk_info_dialog_text_selector = 2131230803;
    public static final int apk_list_item_background = 2131230804;
    public static final int app_bg = 2131230805;
    public static final int app_sel = 2131230806;
    public static final int ic_2 = 2131230815;
    public static final int ic_install_all = 2131230816;
    public static final int ic_launcher_background = 2131230817;
    public static final int ic_vector_info = 2131230820;
    public static final int install_bad = 2131230821;
    public static final int install_ok = 2131230822;
    public static final int main_bg = 2131230823;
    public static final int main_market_item_layout_bg = 2131230824;
    public static final int main_market_item_progress_v_bg = 2131230825;
    public static final int progress_background = 2131230838;
    /**
     * Each status state needs both its _bg and _icon entry; renaming one side breaks the pairing
     * that callers rely on by name.
     */
    public static final int status_cancelable_bg = 2131230839;
    public static final int status_cancelable_icon = 2131230840;
    public static final int status_newest_bg = 2131230841;
    public static final int status_newest_icon = 2131230842;
    public static final int status_none_bg = 2131230843;
    public static final int status_none_icon = 2131230844;
    public static final int status_update_bg = 2131230845;
    public static final int status_update_icon = 2131230846;

    /**
     * Private constructor blocks instantiation.
     */
    private R$drawable() {
    }
}
