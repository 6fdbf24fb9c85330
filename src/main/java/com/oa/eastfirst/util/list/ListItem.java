package com.oa.eastfirst.util.list;

/** A row of a list screen: its title and the data it stands for. */
public class ListItem {
    public String title;
    public Object data;
}
