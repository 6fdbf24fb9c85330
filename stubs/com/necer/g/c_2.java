// Stand-in for NCalendar's (com.necer:ncalendar, not served) calendar helper under the mangled name
// the V1.5.9 code imports: the weekday text of a date.
package com.necer.g;

import org.joda.time.LocalDate;

public final class c_2 {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private c_2() {}

    public static String v(LocalDate date) {
        return WEEK[date.getDayOfWeek() - 1];
    }
}
