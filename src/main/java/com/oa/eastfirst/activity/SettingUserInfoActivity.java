/*
 * Profile form with an avatar image, a nickname field and a completion button; tapping the avatar
 * opens a PhotoPickDialog at the bottom of the screen. The activity handles clicks for both the
 * avatar and the button, but only the avatar id has a case. A camera result with request code 0
 * and RESULT_OK is only logged.
 */
package com.oa.eastfirst.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.dialog.PhotoPickDialog;
import com.oa.eastfirst.util.LogUtil;
import com.cyralin.weatherexpress.R;

public class SettingUserInfoActivity extends BaseXINActivity implements
		View.OnClickListener {

	ImageView avatarImage;
	EditText nicknameEdit;
	Button completeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_userinfo_layout);
		initViews();
	}

	private void initViews() {
		avatarImage = (ImageView) findViewById(R.id.iv_upload);
		avatarImage.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		completeButton = (Button) findViewById(R.id.btn_complete);
		nicknameEdit.addTextChangedListener(new SettingNicknameTextWatcher(this));
		completeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_upload:
			PhotoPickDialog dialog = new PhotoPickDialog(
					SettingUserInfoActivity.this);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// This dims the area behind the dialog by half, while dimBackground separately fades
			// this activity's window from 1 to 0.5.
			params.dimAmount = 0.5f;
			window.setGravity(Gravity.BOTTOM);
			window.setAttributes(params);
			dialog.show();
			dimBackground(1, 0.5f);
			break;

		default:
			break;
		}
	}

	/**
	 * Animates from one value to the other over 200 ms and passes each frame's value, along with
	 * this window, to WindowAlphaUpdateListener.
	 */
	public void dimBackground(float from, float to) {
		final Window window = getWindow();
		ValueAnimator valueAni = ValueAnimator.ofFloat(from, to);
		valueAni.setDuration(200);
		valueAni.addUpdateListener(new WindowAlphaUpdateListener(this, window));
		valueAni.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0) {
			LogUtil.log(this, "拍照");
		}
	}

}
