/*
 * Formats text with String.format, using the default locale's conventions.
 */
package com.gx.dfttsdk.framework.utils;

public class FormatUtils {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
