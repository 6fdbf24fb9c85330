package com.oa.eastfirst.entity;

/** A choice card (e.g. a sex option): its name and its pictures when chosen and not. */
public class FanpaiBO {
    private final String name;
    private final int selectedRes;
    private final int unselectedRes;
    private boolean selected;

    public FanpaiBO(String name, int selectedRes, int unselectedRes) {
        this.name = name;
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return selected ? selectedRes : unselectedRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
