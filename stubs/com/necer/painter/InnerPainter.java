// Stand-in for NCalendar's (com.necer:ncalendar, not served) built-in painter: what each day cell
// shows under the day number (festival, solar term or lunar day, worked out with cn.6tail:lunar)
// and the legal holiday marks ("休" rest day, "班" work day) set from the app's holiday list.
package com.necer.painter;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InnerPainter {
    private final Set<String> restDays = new HashSet<>();
    private final Set<String> workDays = new HashSet<>();
    private Runnable onChanged;

    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    /** The legal holidays (rest days) and the adjusted work days, as yyyy-MM-dd. */
    public void setDayMarks(List<String> holidays, List<String> workdays) {
        restDays.clear();
        workDays.clear();
        if (holidays != null) restDays.addAll(holidays);
        if (workdays != null) workDays.addAll(workdays);
        if (onChanged != null) onChanged.run();
    }

    /** "休", "班" or "" for the day. */
    public String getDayMark(LocalDate date) {
        String key = date.toString("yyyy-MM-dd");
        if (restDays.contains(key)) return "休";
        if (workDays.contains(key)) return "班";
        return "";
    }

    /** The text under the day number: a festival, else the solar term, else the lunar day (the month's name on its first day). */
    public String getLunarText(LocalDate date) {
        Solar solar = Solar.fromYmd(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        Lunar lunar = solar.getLunar();
        List<String> festivals = new ArrayList<>(lunar.getFestivals());
        festivals.addAll(solar.getFestivals());
        if (!festivals.isEmpty()) return festivals.get(0);
        String term = lunar.getJieQi();
        if (term != null && !term.isEmpty()) return term;
        if (lunar.getDay() == 1) return lunar.getMonthInChinese() + "月";
        return lunar.getDayInChinese();
    }
}
