// Stand-in for the ST push SDK (closed, not served): a push tag; keeps its name.
package com.my.sdk.stpush.open;

public class Tag {
    private final String name;

    public Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
