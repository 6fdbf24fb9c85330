// Stand-in for the AMap location SDK (native only, not served). The position is the one a setting
// gives: the system property "weather.location" = "<lng>,<lat>" (set by the test or the start
// command). Without it, or with "off", location counts as switched off and the fix carries
// ERROR_CODE_FAILURE_LOCATION_PERMISSION. With needAddress the address comes from reverse geocoding
// at AMap's web service, GET <host>/v3/geocode/regeo?location=<lng>,<lat>; like the app's network
// layer, the request goes to the server the property "weather.server.url" names when it is set (the
// stand-in server answers with its nearest city), the original host in the X-Original-Host header.
// One startLocation gives one fix, delivered on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AMapLocationClient {
    /** "lng,lat" of the device; absent, empty or "off": location is switched off. */
    public static final String LOCATION_PROPERTY = "weather.location";
    private static final String SERVER_URL_PROPERTY = "weather.server.url";
    private static final String REGEO_HOST = "restapi.amap.example";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;
    private volatile boolean destroyed;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (destroyed) return;
        started = true;
        final AMapLocationClientOption requestOption = option;
        Thread thread = new Thread(() -> {
            final AMapLocation fix = locate(requestOption);
            mainHandler.post(() -> {
                if (!started || destroyed) return;
                if (requestOption.isOnceLocation()) started = false;
                AMapLocationListener l = listener;
                if (l != null) l.onLocationChanged(fix);
            });
        }, "AMapLocationClient");
        thread.setDaemon(true);
        thread.start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        destroyed = true;
        listener = null;
    }

    private static AMapLocation locate(AMapLocationClientOption option) {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setTime(System.currentTimeMillis());
        String setting = System.getProperty(LOCATION_PROPERTY, "").trim();
        if (setting.isEmpty() || setting.equalsIgnoreCase("off")) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            fix.setErrorInfo("location is switched off");
            return fix;
        }
        String[] parts = setting.split(",");
        try {
            fix.setLongitude(Double.parseDouble(parts[0].trim()));
            fix.setLatitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
            fix.setErrorInfo("bad " + LOCATION_PROPERTY + ": " + setting);
            return fix;
        }
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (option.isNeedAddress()) reverseGeocode(fix, option.getHttpTimeOut());
        return fix;
    }

    /** Fills the address from the regeo service; on failure the fix keeps its position and an empty address. */
    private static void reverseGeocode(AMapLocation fix, long timeoutMillis) {
        String base = System.getProperty(SERVER_URL_PROPERTY, "").trim();
        if (base.isEmpty()) base = "https://" + REGEO_HOST;
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(base + "/v3/geocode/regeo?location=" + fix.getLongitude() + "," + fix.getLatitude());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout((int) timeoutMillis);
            connection.setReadTimeout((int) timeoutMillis);
            connection.setRequestProperty("X-Original-Host", REGEO_HOST);
            if (connection.getResponseCode() != 200) {
                fix.setErrorInfo("regeo answered " + connection.getResponseCode());
                return;
            }
            JSONObject body = new JSONObject(read(connection.getInputStream()));
            JSONObject regeocode = body.optJSONObject("regeocode");
            if (!"1".equals(body.optString("status")) || regeocode == null) {
                fix.setErrorInfo("regeo found no address");
                return;
            }
            JSONObject component = regeocode.optJSONObject("addressComponent");
            if (component != null) {
                fix.setProvince(component.optString("province"));
                fix.setCity(component.optString("city"));
                fix.setDistrict(component.optString("district"));
                fix.setStreet(component.optString("township"));
                fix.setAdCode(component.optString("adcode"));
            }
            fix.setAddress(regeocode.optString("formatted_address"));
        } catch (Exception e) {
            fix.setErrorInfo("regeo failed: " + e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
