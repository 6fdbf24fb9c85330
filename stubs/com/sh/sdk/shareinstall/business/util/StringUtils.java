// Stand-in for the ShareInstall SDK's emptiness checks (closed, not served).
package com.sh.sdk.shareinstall.business.util;

import java.util.Map;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
