// Stand-in for NCalendar's (com.necer:ncalendar, not served) calendar-change listener: the month
// shown and the selected date after a tap, a swipe or a jump.
package com.necer.listener;

import com.necer.calendar.MonthCalendar;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(MonthCalendar calendar, int year, int month, LocalDate localDate);
}
