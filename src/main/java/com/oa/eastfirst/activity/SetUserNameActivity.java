/*
 * Reads the account id from the "uid" extra. That id goes both to the AvatarPicker bound to the
 * avatar image and to the nickname update that doSubmit sends. doSubmit posts uid and nickname
 * through AQuery with SubmitCallback as the receiver, and onGetPersonDetail reads a JSON reply.
 * finish is overridden so that every close of this screen also broadcasts the auto-login action.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.avatar.AvatarPicker;
import com.oa.eastfirst.avatar.AvatarPicker.AvatarUploadListener;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.ui.widget.ToastUtil;
import com.cyralin.weatherexpress.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lets the user set a nickname and upload an avatar.
 */
public class SetUserNameActivity extends BaseStatusBarActivity implements AvatarUploadListener {
	String uid = "";
	EditText nicknameInput;
	private ImageView avatarImage;
	private TextView submitButton;
	private ImageView backButton;
	private View skipView;
	private AvatarPicker avatarPicker;
	boolean uploading;
	
	private AQuery query = new AQuery(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.activity_setusername);
		setupRootView(findViewById(R.id.root_view));
		configContentBellowStatusBarView(
				findViewById(R.id.content_bellow_statusbar_view),this);
		// getStringExtra returns null when the extra is absent, which replaces the empty default.
		uid = getIntent().getStringExtra("uid");
		initViews();
		bindListeners();
	}
	
	private void bindListeners() {
		skipView.setOnClickListener(new SkipClickListener(this));
		backButton.setOnClickListener(new UserNameBackClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	/**
	 * The nickname is sent exactly as typed, with no trimming, and the request runs
	 * asynchronously.
	 */
	public void doSubmit() {  
		Map<String, String> params = new HashMap<String, String>();
		String nick = nicknameInput.getText().toString();
		params.put("uid", uid);
		params.put("nick", nick);
		query.ajax("http://weather-api.example/Edit/update", params, JSONObject.class, new SubmitCallback(this));
	}

	/**
	 * Success needs a "status" field equal to the string "true". getString throws when that field
	 * is missing, which lands in the catch, and optString gives an empty message. The dialog is
	 * dismissed after the try in every non-null case.
	 */
	public void onGetPersonDetail(JSONObject json) {
		if (json != null) {
			try {
				String status = json.getString("status");
				String msg = json.optString("msg");
				if (null != status && status.equals("true")) {
					ToastUtil.show(this, "设置成功", 0);
					finish();
				} else {
					ToastUtil.show(this, msg, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dissmissProgressDialog();
		} else {
			// A null reply dismisses the progress dialog whether or not the network is up.
			dissmissProgressDialog();
		}
	}

	final boolean isSubmitAllowed() {
		return true;
	}

	private void initViews() {
		skipView = findViewById(R.id.tiaoguo);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		avatarImage = (ImageView) findViewById(R.id.select_from_gallery);
		avatarPicker = new AvatarPicker(true, avatarImage, this);
		avatarPicker.setUid(uid);
		avatarPicker.setUploadListener(this);
		avatarPicker.setAnchorView(findViewById(R.id.bottom_anchor));
		
		nicknameInput = (EditText) findViewById(R.id.edit_suggestion);
		nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
		submitButton = (TextView) findViewById(R.id.btn_submit);
		// The button starts disabled, and setSubmitEnabled switches both its state and its
		// background.
		submitButton.setEnabled(false);
	}
	
	protected void setSubmitEnabled(boolean enabled) {
		submitButton.setEnabled(enabled);
		if (enabled) {
			submitButton.setBackgroundResource(R.drawable.bg_corner);
		} else {
			submitButton.setBackgroundResource(R.drawable.bg_corner_enable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		avatarPicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUpload(boolean b) {
		// The flag is stored before it is handed to an UploadCallback that runs through
		// DensityUtil.runOnUiThread.
		this.uploading = b;
		DensityUtil.runOnUiThread(new UploadCallback(this, uploading));
	}

	@Override
	public void finish() {
		super.finish();
		// The broadcast follows super.finish, so it fires on every finish call, including the one
		// after a successful update.
		this.sendBroadcast(new Intent("com.cyralin.weatherexpress.auto.login"));
	}
}
