// Stand-in for the ST push SDK's core-framework checks (closed, not served): null and blank tests.
package com.my.sdk.core_framework.util;

public final class CheckUtils {
    private CheckUtils() {
    }

    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0)
                || (o instanceof java.util.Collection && ((java.util.Collection<?>) o).isEmpty());
    }

    public static boolean hasPermission(android.content.Context context, String permission) {
        return context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** True when the text is null or blank. */
    public static boolean trimToEmptyNull(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True when the text is null or blank. */
    public static boolean trimToEmpty(String s) {
        return trimToEmptyNull(s);
    }
}
