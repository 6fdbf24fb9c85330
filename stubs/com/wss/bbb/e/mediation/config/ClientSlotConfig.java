// Stand-in for the WSS ad-mediation SDK (closed, not served): client-side slot config; keeps the added entries.
package com.wss.bbb.e.mediation.config;

import java.util.ArrayList;
import java.util.List;

public class ClientSlotConfig {
    public static final ClientSlotConfig NONE = new ClientSlotConfig();

    private final List<String[]> entries = new ArrayList<>();

    public ClientSlotConfig() {
    }

    public void add(String platform, String type, String subType, String appIdKey, String slotId, int flag, int weight) {
        entries.add(new String[]{platform, type, subType, appIdKey, slotId, String.valueOf(flag), String.valueOf(weight)});
    }
}
