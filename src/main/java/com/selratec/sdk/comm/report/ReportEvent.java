/*
 * Builds timestamped report events and turns them into a JSON object for upload. The create
 * methods stamp the wall-clock time when they are called, so time records when the event was
 * created, not when it was sent. toJson adds a fresh report id on every call, plus device and app
 * fields read through DeviceInfo for the given context.
 */
package com.selratec.sdk.comm.report;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

import org.json.JSONObject;

import com.selratec.sdk.comm.device.DeviceInfo;

public class ReportEvent {

    public long time;
    public String action;
    public int typeCode;
    public String message;

    /**
     * Private, so instances come only from the create factories, which set every field.
     */
    private ReportEvent() {
    }

    public static ReportEvent create(int typeCode, String message) {
        // Events created without an action get the literal action "default".
        return create("default", typeCode, message);
    }

    public static ReportEvent create(String action, int typeCode, String message) {
        ReportEvent event = new ReportEvent();
        event.time = System.currentTimeMillis();
        event.action = action;
        event.typeCode = typeCode;
        event.message = message;
        return event;
    }

    public JSONObject toJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            DeviceInfo deviceInfo = new DeviceInfo(context);
            // A new UUID is made per call, so serializing the same event twice gives two different
            // reportId values.
            jsonObject.put("reportId", UUID.randomUUID().toString());
            jsonObject.put("action", action);
            jsonObject.put("time", time);
            jsonObject.put("typeCode", typeCode);
            jsonObject.put("channel", "PLUGIN111004");
            jsonObject.put("message", message);
            jsonObject.put("version", 111004);
            jsonObject.put("deviceId", deviceInfo.getDeviceId());
            jsonObject.put("pkgName", deviceInfo.getPackageName());
            jsonObject.put("app_version", deviceInfo.getAppVersion());
            jsonObject.put("imei", deviceInfo.getDeviceId());
            jsonObject.put("phone_brand", deviceInfo.getPhoneBrand());
            jsonObject.put("phone_model", deviceInfo.getPhoneModel());
            // the normalized release string is computed but not used
            String os_version = Build.VERSION.RELEASE;
            if (os_version.length() == 1) {
                os_version = os_version + ".0.0";
            }
            int osLen = os_version.length();
            jsonObject.put("os_version", deviceInfo.getOsVersion());
            jsonObject.put("network_type", deviceInfo.getNetworkType());
        } catch (Exception e) {
            // Keys put before the failing step stay in the object, so the caller can receive a
            // partly filled object rather than an exception.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
