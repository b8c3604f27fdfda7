/*
 * Formats byte counts with 1024 as the step between units and joins two such counts as "done /
 * total".
 */
package com.bumptech.glide;

import java.util.Locale;

/**
 * Readable file sizes.
 */
public final class FileSizes {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String readable(long bytes) {
        // Counts under 1024 print as whole bytes without decimals, for example 512 B.
        if (bytes < 1024) return bytes + " " + UNITS[0];
        double size = bytes;
        int unit = 0;
        // For example, 1536 is divided once to 1.5 and prints as 1.5 KB. Beyond TB the loop stops,
        // so larger values stay in TB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }

    public static String progress(long done, long total) {
        return readable(done) + " / " + readable(total);
    }
}
