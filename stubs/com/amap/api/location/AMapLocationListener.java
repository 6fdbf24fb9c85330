// Stand-in for the AMap location SDK (native only, not served): the listener that receives each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
