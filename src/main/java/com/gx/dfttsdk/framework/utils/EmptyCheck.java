/*
 * Checks shared across the code: an emptiness test over strings, collections and maps, and the
 * current clock time as text.
 */
package com.gx.dfttsdk.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class EmptyCheck {
    /**
     * True for null, an empty string, collection or map.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) return true;
        if (object instanceof CharSequence) return ((CharSequence) object).length() == 0;
        if (object instanceof Collection) return ((Collection<?>) object).isEmpty();
        // Any other type, arrays included, counts as non-empty.
        return object instanceof Map && ((Map<?, ?>) object).isEmpty();
    }

    public static String getCurrentTime() {
        // Formats device-local time on a 24-hour clock, so 9:05 pm gives 21:05.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }
}
