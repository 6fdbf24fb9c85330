/*
 * A plain mutable holder for one index row: the date and both keys are kept as strings exactly as
 * set, with no parsing or range check, so nothing here enforces the 0-59 range.
 */
package calendarapp.common.data.db.entity;

/**
 * 日期索引行：一天对应的宜忌索引键对（firstKey 为月干支序号，secondKey 为日干支序号，均为六十甲子中的 0-59）
 */
public class CalendarIndexTable {
    private String date;
    private String firstKey;
    private String secondKey;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }
}
