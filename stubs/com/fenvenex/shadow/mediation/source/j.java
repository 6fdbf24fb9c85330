// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): an ad request's scene
// under its mangled name: ez sets the page type, av adds a parameter.
package com.fenvenex.shadow.mediation.source;

import java.util.HashMap;
import java.util.Map;

public class j {
    private String pgtype;
    private final Map<String, String> params = new HashMap<>();

    public void ez(String pgtype) {
        this.pgtype = pgtype;
    }

    public void av(String key, String value) {
        params.put(key, value);
    }

    public String getPgtype() {
        return pgtype;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
