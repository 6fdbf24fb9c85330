// Stand-in for NCalendar's (com.necer:ncalendar, not served) lunar helper under the mangled name the
// V1.5.9 code imports: the lunar date of a solar day, worked out with cn.6tail:lunar.
package com.necer.g;

import com.necer.b.d_2;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public final class g {
    private g() {}

    public static d_2 m(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        d_2 date = new d_2();
        date.bbn = lunar.getMonthInChinese() + "月";
        date.bbm = lunar.getDayInChinese();
        return date;
    }
}
