// Stand-in for the WSS ad SDK's scene module (closed, not served): scene switches supplied by the host app.
package com.wss.bbb.e.scene;

import java.util.Map;

public interface ISceneController {
    Map<Integer, Map<Integer, String>> getPageTypeConfigMap();

    boolean isSceneOn(int scene);

    String wpBgName();
}
