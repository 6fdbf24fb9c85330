package com.oa.eastfirst.account.request;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.account.callback.ApiCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the account server: a form POST whose answer is {"code": 0 or an error, "msg", "data"};
 * code 0 gives the callback the data read by the request, else its error (with the message if any);
 * no answer is error -1.
 */
public abstract class AccountRequest {
    public static final String SERVER = "http://passport.weather.example/";

    protected void post(Context context, String path, Map<String, Object> params, final ApiCallback callback) {
        new AQuery(context).ajax(SERVER + path, params == null ? new HashMap<String, Object>() : params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        if (json == null) {
                            callback.onError(-1);
                        } else if (json.optInt("code", -1) == 0) {
                            callback.onResult(read(json.opt("data")));
                        } else if (!json.optString("msg").isEmpty()) {
                            callback.onErrorMessage(json.optInt("code", -1), json.optString("msg"));
                        } else {
                            callback.onError(json.optInt("code", -1));
                        }
                    }
                });
    }

    /** The result handed on; the answer's data as it is. */
    protected Object read(Object data) {
        return data;
    }

    protected static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return map;
    }
}
