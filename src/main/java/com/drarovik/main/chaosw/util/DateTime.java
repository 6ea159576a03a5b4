/*
 * Locale.US keeps the digits ASCII whatever the device language.
 */
package com.drarovik.main.chaosw.util;

import java.util.Locale;

/**
 * 音频时长: milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
 */
public class DateTime {

    public static String generateTime(int time) {
        return generateTime((long) time);
    }

    public static String generateTime(long time) {
        // Negative times count as 0, giving "00:00". For 3,725,000 ms: 3725 s, so 1 h, 2 min and 5
        // s, which gives "1:02:05"; 65,000 ms gives "01:05".
        long totalSeconds = Math.max(0, time) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
