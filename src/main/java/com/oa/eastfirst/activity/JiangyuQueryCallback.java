package com.oa.eastfirst.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

/** The frame list answer goes to the screen (null on failure). */
class JiangyuQueryCallback extends AjaxCallback<JSONArray> {
    private final QixiangWeixingActivity activity;

    JiangyuQueryCallback(QixiangWeixingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, JSONArray json, AjaxStatus status) {
        activity.onGetJiangYu(json);
    }
}
