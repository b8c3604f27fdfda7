/*
 * Holds int ids for layout resources as public static final constants copied into callers at
 * compile time.
 */
package com.ixrivex.store;

public final class R$layout {
    public static final int activity_main = 2131492892;
    public static final int activity_one_key = 2131492893;
    public static final int all_install_presenter_item = 2131492894;
    public static final int apk_info_dialog = 2131492895;
    public static final int installed_prompt = 2131492897;
    public static final int main_info_layout = 2131492898;
    public static final int main_market_item_layout = 2131492899;
    public static final int one_key_item_layout = 2131492906;
    public static final int single_task_dialog_layout = 2131492910;

    /**
     * Private constructor blocks instantiation.
     */
    private R$layout() {
    }
}
