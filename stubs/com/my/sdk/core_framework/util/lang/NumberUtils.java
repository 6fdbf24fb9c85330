// Stand-in for the ST push SDK's number parsing (closed, not served): 0 for text that is no number.
package com.my.sdk.core_framework.util.lang;

public final class NumberUtils {
    private NumberUtils() {
    }

    public static double toDouble(String s) {
        try {
            return s == null ? 0d : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static long toLong(String s) {
        try {
            return s == null ? 0L : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
