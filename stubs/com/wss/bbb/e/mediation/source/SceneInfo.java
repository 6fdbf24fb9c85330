// Stand-in for the WSS ad-mediation SDK (closed, not served): request scene info; keeps what it is given.
package com.wss.bbb.e.mediation.source;

import java.util.HashMap;
import java.util.Map;

public class SceneInfo {
    private String pgtype;
    private boolean useCacheFirst;
    private int slotWidth;
    private final Map<String, String> extraParameters = new HashMap<>();

    public SceneInfo() {
    }

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public boolean isUseCacheFirst() {
        return useCacheFirst;
    }

    public void setUseCacheFirst(boolean useCacheFirst) {
        this.useCacheFirst = useCacheFirst;
    }

    public int getSlotWidth() {
        return slotWidth;
    }

    public void setSlotWidth(int slotWidth) {
        this.slotWidth = slotWidth;
    }
}
