/*
 * Formats a byte count as text, dividing by 1024 for each step to a larger unit.
 */
package com.drarovik.main.chaosw.m3u8;

import java.util.Locale;

/**
 * m3u8下载工具
 */
public class MUtils {

    /**
     * 文件大小的显示文字, e.g. 512 gives "512B" and 1572864 gives "1.5MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            // Negative sizes show as 0B.
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Capped at TB, so 2048 TB shows as "2048.0TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
