/*
 * Wraps a list of tab beans, which can be set through setTab_list or the public field.
 */
package com.selritro.weather.information.bean;

import java.util.List;

public class TabData {

    public List<TabBean> tab_list;

    public void setTab_list(List<TabBean> tab_list) {
        this.tab_list = tab_list;
    }
}
