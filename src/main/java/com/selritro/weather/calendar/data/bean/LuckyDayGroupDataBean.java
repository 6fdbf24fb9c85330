/*
 * Describes one row of the grouped lucky-day list, where type 1 marks a group item and any other
 * value marks a title; LuckyDayGroupAdapter reads it as the view type. The one-argument
 * constructor sets only the type. The five-argument constructor also fills the name, the yiOrJi
 * text, the day count and the date description. The nested lists are supplied separately through
 * setLists.
 */
package com.selritro.weather.calendar.data.bean;

import java.util.List;

public class LuckyDayGroupDataBean {
    /**
     * 1 item
     * 其他 title
     */
    private  int type;
    private String name;
    private int allSeveralDays;
    private String dateDesc;
    private String yiOrJi;
    /**
     * Null until setLists is called, because neither constructor fills it.
     */
    private List<List<LuckyDayDataBean>> lists;


    public LuckyDayGroupDataBean(int type){
        this.type = type;
    }

    /**
     * The argument order differs from the field order: yiOrJi comes before the day count and
     * dateDesc comes last.
     */
    public LuckyDayGroupDataBean(int type ,String name,String yiOrJi,int allSeveralDays,String dateDesc){
        this.type = type;
        this.name = name;
        this.yiOrJi = yiOrJi;
        this.allSeveralDays = allSeveralDays;
        this.dateDesc = dateDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getYiOrJi() {
        return yiOrJi;
    }

    public void setYiOrJi(String yiOrJi) {
        this.yiOrJi = yiOrJi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAllSeveralDays() {
        return allSeveralDays;
    }

    public void setAllSeveralDays(int allSeveralDays) {
        this.allSeveralDays = allSeveralDays;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public List<List<LuckyDayDataBean>> getLists() {
        return lists;
    }

    public void setLists(List<List<LuckyDayDataBean>> lists) {
        this.lists = lists;
    }

}
