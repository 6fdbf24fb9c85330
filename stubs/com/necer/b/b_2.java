// Stand-in for NCalendar's (com.necer:ncalendar, not served) calendar date under the mangled name
// the V1.5.9 code reads: the lunar date, the gan-zhi text, the year, month and day, the lunar
// month-day text, the days from today and the weekday.
package com.necer.b;

public class b_2 {
    public d_2 baX = new d_2();
    public String bbc = "";
    public String[] bbd = {"", "", ""};
    public String bbe = "";
    public String bbf = "";
    public String week = "";
}
