// Stand-in for NCalendar's (com.necer:ncalendar, not served) calendar helper under the mangled name
// the V1.5.9 code imports: weekday and week texts, date comparisons, the solar term and the
// calendar date (lunar date, gan-zhi) of a day, worked out with cn.6tail:lunar.
package com.necer.g;

import com.necer.b.b_2;
import com.necer.b.d_2;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.Calendar;

public final class c_2 {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private c_2() {}

    public static String v(LocalDate date) {
        return WEEK[date.getDayOfWeek() - 1];
    }

    /** 一年中的第几周 */
    public static String u(LocalDate date) {
        return "第" + date.getWeekOfWeekyear() + "周";
    }

    public static boolean b(LocalDate a, LocalDate b) {
        return a != null && a.equals(b);
    }

    public static boolean m(LocalDate date) {
        return new LocalDate().equals(date);
    }

    /** 当天的节气，没有时为空 */
    public static String t(LocalDate date) {
        return lunar(date).getJieQi();
    }

    public static d_2 a(Calendar calendar) {
        return g.m(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static b_2 q(LocalDate date) {
        return s(date);
    }

    public static b_2 s(LocalDate date) {
        Lunar lunar = lunar(date);
        b_2 day = new b_2();
        day.baX = g.m(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        day.bbc = lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日";
        day.bbd = new String[]{String.valueOf(date.getYear()), String.valueOf(date.getMonthOfYear()), String.valueOf(date.getDayOfMonth())};
        day.bbe = day.baX.bbn + day.baX.bbm;
        int days = Days.daysBetween(new LocalDate(), date).getDays();
        day.bbf = days == 0 ? "今天" : days > 0 ? days + "天后" : -days + "天前";
        day.week = v(date);
        return day;
    }

    private static Lunar lunar(LocalDate date) {
        return Solar.fromYmd(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()).getLunar();
    }
}
