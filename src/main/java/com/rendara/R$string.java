/*
 * Integer IDs for string resources, passed to calls such as Context.getString to fetch the text.
 * Being static final ints, they can also serve as switch case labels.
 */
package com.rendara;

public final class R$string {
    public static final int act = 2131623963;
    public static final int action_pause = 2131623967;
    public static final int action_stop = 2131623968;
    public static final int app_inited = 2131623970;
    public static final int app_language = 2131623971;
    /**
     * These four cache_ IDs, and cache_img_urls, each name a separate string resource. Using the
     * wrong one fetches a different resource with no compile-time error.
     */
    public static final int cache_api_hosts = 2131623973;
    public static final int cache_data_hosts = 2131623974;
    public static final int cache_img_urls = 2131623975;
    public static final int cache_spec_api_hosts = 2131623976;
    public static final int cache_vod_hosts = 2131623977;
    public static final int contact_key = 2131623980;
    public static final int dns_auto = 2131623981;
    public static final int dns_started = 2131623982;
    public static final int err_503 = 2131623984;
    public static final int feedback = 2131623990;
    public static final int feedback_bad = 2131623991;
    public static final int feedback_ok = 2131623992;
    public static final int feedback_start_tips = 2131623993;
    /**
     * The three http_headers_ entries are separate IDs. Code that builds headers must pick each
     * one by its own constant.
     */
    public static final int http_headers_userid = 2131623995;
    public static final int http_headers_usertoken = 2131623996;
    public static final int http_headers_xapikey = 2131623997;
    public static final int net_bad = 2131624015;
    public static final int no_act_tips = 2131624016;
    public static final int notice_duration = 2131624018;
    public static final int notice_text = 2131624019;
    /**
     * Channel names and their descriptions sit in adjacent pairs, each entry with its own ID.
     */
    public static final int notification_channel_default = 2131624020;
    public static final int notification_channel_default_description = 2131624021;
    public static final int notification_channel_hiddenicon = 2131624022;
    public static final int notification_channel_hiddenicon_description = 2131624023;
    public static final int pay_success = 2131624025;
    public static final int self_check_update_tips = 2131624031;
    public static final int uaddr = 2131624079;
    public static final int uip = 2131624080;

    /**
     * Private constructor keeps the class from being instantiated.
     */
    private R$string() {
    }
}
