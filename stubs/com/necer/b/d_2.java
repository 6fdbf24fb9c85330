// Stand-in for NCalendar's (com.necer:ncalendar, not served) lunar date entity under the mangled
// name the V1.5.9 code imports: the lunar month and day texts.
package com.necer.b;

public class d_2 {
    public String bbn = "";
    public String bbm = "";
}
