/*
 * Process-wide singleton that rotates through the host list. init reads and splits the resource
 * and selects the first entry, and switchNextDataHost moves to the next one with wrap-around. init
 * must run first, because dataHosts is null until then.
 */
package com.rendara.utils;

import android.content.Context;

import com.rendara.R$string;

/**
 * The data hosts of R.string.cache_data_hosts (comma separated); dataHost is the one in use.
 */
public final class HostUtil {

    public static HostUtil ins;

    public String[] dataHosts;
    public int dataIndex;
    public String dataHost;

    public static synchronized HostUtil Ins() {
        if (ins == null) ins = new HostUtil();
        return ins;
    }

    public synchronized void init(Context ctx) {
        dataHosts = ctx.getString(R$string.cache_data_hosts).split(",");
        dataIndex = 0;
        dataHost = dataHosts[0].trim();
    }

    public synchronized void switchNextDataHost() {
        // With three hosts the index goes 0, 1, 2, 0. Entries are trimmed so spaces after the
        // commas never reach URLs.
        dataIndex = (dataIndex + 1) % dataHosts.length;
        dataHost = dataHosts[dataIndex].trim();
    }
}
