// Stand-in for NCalendar's (com.necer:ncalendar, not served) CalendarUtil: date comparisons.
package com.necer.utils;

import org.joda.time.LocalDate;

public final class CalendarUtil {
    private CalendarUtil() {}

    public static boolean isSameDate(LocalDate a, LocalDate b) {
        return a.equals(b);
    }

    public static boolean isFuture(LocalDate date) {
        return date.isAfter(new LocalDate());
    }
}
