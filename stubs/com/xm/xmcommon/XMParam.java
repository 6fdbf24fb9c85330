// Stand-in for the XM common SDK (closed, not served): common parameters; device and account ids are not
// available (null), the qid is the one configured, the version is read from the package.
package com.xm.xmcommon;

import android.app.Application;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import com.xm.xmcommon.base.XMGlobal;

public final class XMParam {
    private XMParam() {
    }

    /** The app's common request parameters: its qid and version (no device ids here). */
    public static Map<String, String> getAppCommonParamMap() {
        Map<String, String> map = new HashMap<>();
        String qid = getAppQid();
        String ver = getAppVer();
        if (qid != null) map.put("qid", qid);
        if (ver != null) map.put("appver", ver);
        return map;
    }

    /** The second set of common parameters: the device ids, none of which the stand-in has. */
    public static Map<String, String> getSecondAppCommonParamMap() {
        return new HashMap<>();
    }

    public static String getAAID() {
        return null;
    }

    public static String getOAID() {
        return null;
    }

    public static String getMuid() {
        return null;
    }

    public static String getAccid() {
        return null;
    }

    public static String getUserInfo() {
        return null;
    }

    public static String getCleanAppQid() {
        return null;
    }

    public static String getAppQid() {
        XMCommonConfig config = XMCommonManager.getInstance().config();
        return config == null ? null : config.appQid;
    }

    public static String getAppVer() {
        Application app = XMGlobal.getApplication();
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
