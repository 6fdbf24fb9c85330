/*
 * Runs a device check on a background thread and, when its confidence score is at least 60, posts
 * the result to a log endpoint along with device, network, location and common app parameters.
 * uploadLogIfBrushUser is the entry point and is throttled through the shared static timestamp
 * lastRequestAntiCheatingTime. uploadBrushLog builds the form map and sends it as a POST, ignoring
 * the response either way.
 */
package com.xm.xmlog.logger;

import com.device.brush.BrushInfo;
import com.device.brush.DeviceUtils;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.constant.LogApiConstant;

import java.util.HashMap;
import java.util.Map;

public class BrushLogger {
    public static void uploadLogIfBrushUser() {
        // Calls within 10000 ms of the last accepted one return at once. For example, a call at
        // time 25000 after one accepted at 20000 is dropped, since 5000 < 10000.
        if ((System.currentTimeMillis() - lastRequestAntiCheatingTime) < 10000) {
            return;
        }
        // The timestamp is set before the background work starts, so a check that later throws
        // still blocks further attempts for the next 10000 ms.
        lastRequestAntiCheatingTime = System.currentTimeMillis();
        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BrushInfo brushInfo = DeviceUtils.detectBrush(XMGlobal.getContext());
                    if (brushInfo.confidence >= 60) {
                        // 置信度不低于60才处理
                        uploadBrushLog(brushInfo.type, brushInfo.code, brushInfo.confidence, brushInfo.des);
                    }
                } catch (Throwable throwable) {
                    // Any Throwable from detection or request setup is caught here, so nothing
                    // propagates out of the background task.
                    throwable.printStackTrace();
                }
            }
        });
    }

    private static void uploadBrushLog(int type, int code, int confidence, String des) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("phone", XMParam.getMoblie());
        paramMap.put("type", String.valueOf(type));
        paramMap.put("detail", String.valueOf(code));
        paramMap.put("confidence", String.valueOf(confidence));
        paramMap.put("mac", DeviceUtils.getMacAddress());
        paramMap.put("bssid", DeviceUtils.getBssid());
        paramMap.put("lng",XMParam.getLng());
        paramMap.put("lat", XMParam.getLat());
        paramMap.put("temperature", DeviceUtils.getTemperature());
        paramMap.put("state", DeviceUtils.getState());
        paramMap.put("ele", DeviceUtils.getEle());
        paramMap.put("operator", String.valueOf(DeviceUtils.getOperator()));
        paramMap.put("insertsim", DeviceUtils.getInsertSim());
        paramMap.put("des", des);
        // The common app parameters are added last, so any key they share with the entries above
        // replaces those earlier values.
        paramMap.putAll(XMParam.getAppCommonParamMap());
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(LogApiConstant.getBrushUrl())
                .setParamMap(paramMap)
                .post()
                .prepare()
                .build();
        // Both callbacks are empty, so neither success nor failure is recorded and no retry
        // happens.
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Because this starts at 0, the first call passes the throttle whenever the current time
     * exceeds 10000 ms.
     */
    private static long lastRequestAntiCheatingTime = 0L;
}
