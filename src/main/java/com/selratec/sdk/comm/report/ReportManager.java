/*
 * Sends report events to the configured report URL, allowing at most one send per code in each
 * interval. report reads the last send time stored under the code's decimal string in
 * SharedPreferences and records the new time before sending. It then passes the event's JSON to
 * the shared HttpClient at normal priority, and the response or exception is only logged. The
 * preferences are opened lazily from the first context passed in, then reused by the single shared
 * instance.
 */
package com.selratec.sdk.comm.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selratec.sdk.comm.config.SdkConfig;
import com.selratec.sdk.comm.http.ApiRequest;
import com.selratec.sdk.comm.http.HttpClient;
import com.selratec.sdk.comm.http.HttpResponse;
import com.selratec.sdk.comm.http.JsonRequest;
import com.selratec.sdk.comm.http.ResponseCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    private SharedPreferences sharedPreferences;
    /**
     * Throttle window: 1000 ms × 60 × 60 × 2 = 7,200,000 ms, or two hours.
     */
    private long reportIntervalMillis = 1000 * 60 * 60 * 2;

    public final static ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * If getSharedPreferences throws, the field stays null and the exception is only logged.
     */
    private void initPreferences(Context context) {
        try {
            sharedPreferences = context.getSharedPreferences("report_code_list_111004", Context.MODE_PRIVATE);
        } catch (Exception e) {
            Log.i("RPTAMGR", "onException = " + e);
        }
    }

    public void report(Context context, int code) {
        report(context, code, "");
    }

    public void report(Context context, int code, Throwable th) {
        // The throwable is reduced to its stack trace text, which becomes the event message.
        String message = Log.getStackTraceString(th);
        report(context, code, message);
    }

    /**
     * A stored time of 0 means the code was never sent. Otherwise it sends only when strictly more
     * than the interval has passed. For example, a last send at 1,000 and now 7,201,001 gives
     * 7,200,001, which is more than 7,200,000, so it sends; at exactly 7,201,000 it does not.
     */
    public void report(Context context, int code, String message) {
        long lastReportTime = getTime(context, code + "");
        if (lastReportTime == 0) {
            // The time is saved before sending, so a failed request still starts a new window for
            // this code.
            saveTime(context, code + "", System.currentTimeMillis());
            sendEvent(context, ReportEvent.create(code, message));
        } else {

            long duration = System.currentTimeMillis() - lastReportTime;
            if (duration > reportIntervalMillis) {
                saveTime(context, code + "", System.currentTimeMillis());
                sendEvent(context, ReportEvent.create(code, message));
            }

        }
    }

    public void sendEvent(Context context, ReportEvent event) {
        Log.i("RPTAMGR", "startReport enter");
        JSONObject jsonObject = event.toJson(context);
        final JsonRequest request =
                JsonRequest.create(SdkConfig.getInstance().getReportUrl(), jsonObject);
        try {
            Log.i("RPTAMGR", jsonObject.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The send is asynchronous, so this method returns before either callback runs.
        HttpClient.INSTANCE.get().send(request, HttpClient.RequestPriority.NORMAL, new ResponseCallback() {

            @Override
            public void onResponse(ApiRequest request, HttpResponse response) {
                Log.i("RPTAMGR", "statusCode = " + response.getStatusCode() + " , tid = " + Thread.currentThread().getId());
                try {
                    Log.i("RPTAMGR", "onResponse = " + response.getBody());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Exception exception) {
                Log.i("RPTAMGR", "onException = " + exception);
            }

        });
    }

    private void ensurePreferences(Context context) {
        if (sharedPreferences == null) initPreferences(context);
    }

    private void saveTime(Context context, String key, long value) {
        ensurePreferences(context);
        sharedPreferences.edit().putLong(key, value).commit();
    }

    private long getTime(Context context, String key) {
        ensurePreferences(context);
        return sharedPreferences.getLong(key, 0);
    }
}
