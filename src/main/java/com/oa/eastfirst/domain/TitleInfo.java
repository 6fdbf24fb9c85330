/*
 * Holds one tab's name, which is null until setName is called.
 */
package com.oa.eastfirst.domain;

/** A tab's title. */
public class TitleInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
