// Stand-in for the WSS ad-mediation SDK (closed, not served): default slot configuration supplied by the host app.
package com.wss.bbb.e.mediation.api;

import com.wss.bbb.e.mediation.config.ClientSlotConfig;

public interface IDefaultConfigProvider {
    ClientSlotConfig provide(String pgtype, String slotType);
}
