/*
 * Holds int ids for string resources as public static final constants, inlined into callers at
 * compile time. Names fall into prefixed groups: action_market_download_ and extra_market_
 * entries, the _fmt entries, and status_ entries for newest, none and update, with no cancelable
 * one as the color and drawable classes have.
 */
package com.ixrivex.store;

public final class R$string {
    /**
     * The three action_market_download_ ids end in over, start and update; the extra_market_ group
     * follows right after with file, ok, progress_bytes and total_bytes.
     */
    public static final int action_market_download_over = 2131623964;
    public static final int action_market_download_start = 2131623965;
    public static final int action_market_download_update = 2131623966;
    public static final int activited = 2131623969;
    public static final int app_name = 2131623972;
    public static final int cancel = 2131623978;
    public static final int ensure = 2131623983;
    public static final int exit_install = 2131623985;
    public static final int extra_market_download_file = 2131623986;
    public static final int extra_market_download_ok = 2131623987;
    public static final int extra_market_progress_bytes = 2131623988;
    public static final int extra_market_total_bytes = 2131623989;
    public static final int file_size_fmt = 2131623994;
    public static final int install_all = 2131623998;
    public static final int install_faild = 2131623999;
    public static final int install_failure = 2131624000;
    public static final int install_success = 2131624001;
    public static final int installed_done = 2131624002;
    public static final int installed_prompt = 2131624003;
    public static final int load_down = 2131624004;
    public static final int load_install = 2131624005;
    public static final int loading = 2131624006;
    public static final int login_failure = 2131624007;
    public static final int main_info = 2131624008;
    public static final int main_title = 2131624009;
    public static final int market = 2131624010;
    public static final int market_file_url = 2131624011;
    public static final int market_items = 2131624012;
    public static final int market_items_group = 2131624013;
    public static final int market_update_tips = 2131624014;
    public static final int not_install = 2131624017;
    public static final int open = 2131624024;
    public static final int prompt = 2131624026;
    public static final int scan_datas_tips = 2131624029;
    public static final int speech_tips = 2131624069;
    /**
     * Only three status strings exist, while colors and drawables cover a fourth cancelable state.
     */
    public static final int status_newest = 2131624074;
    public static final int status_none = 2131624075;
    public static final int status_update = 2131624076;
    public static final int update_conf_fmt = 2131624081;
    public static final int version_fmt = 2131624082;

    /**
     * Private constructor blocks instantiation.
     */
    private R$string() {
    }
}
