/*
 * Receives the result of a platform authorisation for the profile screen.
 */
package com.oa.eastfirst.activity;

import android.widget.Toast;

import com.oa.eastfirst.ui.widget.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** The platform's sign-in: its name becomes the nickname and the bound states refresh; a failure says so. */
class ShareLoginCallback implements UMAuthListener {
    private final PersonDetailActivity activity;

    ShareLoginCallback(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Only a non-null screen_name replaces the nickname text; the bound states refresh either
        // way.
        if (data != null && data.get("screen_name") != null) {
            activity.mNickNameEdit.setText(data.get("screen_name"));
        }
        activity.refreshShareState();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // Error and cancel both close the progress dialog; only an error shows a toast naming the
        // platform.
        activity.dissmissProgressDialog();
        ToastUtil.showToast(activity, platform + " 授权失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        activity.dissmissProgressDialog();
    }
}
