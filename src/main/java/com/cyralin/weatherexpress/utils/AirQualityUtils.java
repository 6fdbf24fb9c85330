package com.cyralin.weatherexpress.utils;

/**
 * AQI bands (0-50 excellent … over 300 severe) with their colours and texts.
 */
public class AirQualityUtils {
    private static final String[] LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final int[] COLORS = {0xFF6FD63B, 0xFFF5C51B, 0xFFF9902A, 0xFFEF4A37, 0xFFA02A7E, 0xFF7C1C2A};

    /** The band of an index; a missing or unreadable index counts as excellent. */
    private static int band(String index) {
        int aqi;
        try {
            aqi = Integer.parseInt(index.trim());
        } catch (RuntimeException e) {
            return 0;
        }
        int[] tops = {50, 100, 150, 200, 300};
        for (int i = 0; i < tops.length; i++) {
            if (aqi <= tops[i]) return i;
        }
        return 5;
    }

    public static int getQualityColor(String index) {
        return COLORS[band(index)];
    }

    public static int getColorByIndex(String index) {
        return getQualityColor(index);
    }

    public static String getQualityLevel(String index) {
        return LEVELS[band(index)];
    }

    public static int getGlowColor(String index) {
        return (getQualityColor(index) & 0x00FFFFFF) | 0x80000000;
    }

    public static int getGradientStartColor(String index) {
        return (getQualityColor(index) & 0x00FFFFFF) | 0x33000000;
    }

    public static int getGradientEndColor(String index) {
        return getQualityColor(index);
    }

    /** "星期三" stays, or becomes the short "周三". */
    public static String formatWeek(String week, boolean shortForm) {
        if (week == null) return "";
        return shortForm ? week.replace("星期", "周") : week;
    }

    /** "2018-05-06" or "05-06" becomes "05/06". */
    public static String formatDate(String date) {
        if (date == null) return "";
        String[] parts = date.split("-");
        return parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : date;
    }

    /** Keeps the first two characters, as the columns are narrow. */
    public static String formatQuality(String quality) {
        if (quality == null) return "";
        return quality.length() > 2 ? quality.substring(0, 2) : quality;
    }
}
