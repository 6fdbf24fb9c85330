/*
 * Holds one festival's display data as string fields plus a holiday flag, with a plain getter and
 * setter for each and no checks. Unset strings stay null and the holiday flag stays false.
 */
package com.selritro.weather.calendar.data.bean;

public class Festival {
    private String festivalName;
    /**
     * Solar and lunar dates are kept as text; nothing here parses or checks their format, so they
     * hold whatever form the producer supplies.
     */
    private String solarDate;
    private String lunarDate;
    private String intro;
    private String remark;
    private String subtitle;
    private String tag;
    private String dateDesc;
    /**
     * Stays false until setHoliday(true) is called.
     */
    private boolean holiday;
    public String getFestivalName() {
        return festivalName;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public String getSolarDate() {
        return solarDate;
    }

    public void setSolarDate(String solarDate) {
        this.solarDate = solarDate;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

}
