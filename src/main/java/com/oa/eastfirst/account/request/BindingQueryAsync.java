/*
 * Posts the stored binding text and a platform to "bindings"; the answer's data object is read
 * into a map from platform number to user name.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The platforms bound to an account: the result maps each platform number to its user name. */
public class BindingQueryAsync extends AccountRequest {
    public void query(Context context, String bindingInfo, int platform, ApiCallback callback) {
        post(context, "bindings", params("binding", bindingInfo, "platform", platform), callback);
    }

    @Override
    protected Object read(Object data) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        // Data that is not a JSON object gives an empty map.
        if (data instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) data).keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    // Keys that are not whole numbers are skipped: {"1":"a","x":"b"} gives
                    // {1:"a"}.
                    map.put(Integer.valueOf(key), ((JSONObject) data).optString(key));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return map;
    }
}
