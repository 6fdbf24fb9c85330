package com.oa.eastfirst.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/** The user's profile answer goes to the screen (null on failure). */
class DetailQueryCallback extends AjaxCallback<JSONObject> {
    private final PersonDetailActivity activity;

    DetailQueryCallback(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        activity.onGetPersonDetail(json);
    }
}
