/*
 * Gathers the profile form into a request map and posts it with AQuery, handing the raw text reply
 * back to the activity.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** 提交: sends the nickname, sex, birthday and mail; the screen reads the answer. */
class SubmitClickListener implements View.OnClickListener {
    private final PersonDetailActivity activity;

    SubmitClickListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent or shown when validateInput fails.
        if (!activity.validateInput()) return;
        UserInfo user = LoginManager.getInstance(activity).getUserInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        // With no logged-in user the uid is sent as an empty string.
        params.put("uid", user == null ? "" : user.getUid());
        params.put("nick", activity.mNickNameEdit.getText().toString());
        params.put("sex", activity.mSexValue);
        params.put("birth", activity.mBirthText.getText().toString());
        params.put("email", activity.mEmailEdit.getText().toString());
        // The progress dialog opens just before the request goes out.
        activity.showProgressDialog();
        new AQuery(activity).ajax("http://tqapi.weather.example/Edit/update", params, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String response, AjaxStatus status) {
                // A null reply, as on a network failure, becomes "" so the handler never receives
                // null.
                activity.handleSubmitResponse(response == null ? "" : response);
            }
        });
    }
}
