// Stand-in for the WSS ad-mediation SDK (closed, not served): custom parameters the host app supplies.
package com.wss.bbb.e;

public interface ICusParams {
    String aaid();
    String accId();
    String appQid();
    boolean canUseMacAddress();
    String cleanAppQid();
    boolean isUseCacheFirst(String type, String gametype);
    float lat();
    long lbsTime();
    float lng();
    String muid();
    String oaid();
    String userinfo();
    String appSmallVer();
    String appSmallVerInt();
    String appTypeId();
    long cacheTimeForSafeExposure(String slotId);
    String isTourist();
    boolean lowGps();
    String softName();
    String softType();
    boolean useClientLocation();
    String userflag();
}
