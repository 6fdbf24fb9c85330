/*
 * Screen where the user sets a nickname and may pick an avatar, with the user id passed in the
 * "uid" intent extra. onCreate reads that id before initViews so that AvatarPicker receives it,
 * then wires the buttons. Submit is enabled only while the name field has text or an avatar upload
 * is running; both the text watcher and the onUpload callback apply this rule. A non-empty name
 * shows a progress dialog and goes to doSubmit, and onGetPersonDetail handles a JSON reply.
 */
package com.cyralin.weatherexpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.Utils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.manager.AvatarPicker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetUserNameActivity extends com.oa.eastfirst.BaseStatusBarActivity implements AvatarPicker.AvatarPickerListener {
	String userId ="";
    private EditText nameEdit;
	private ImageView backButton;
	private TextView submitButton;
	private View skipButton;
	private ImageView galleryButton;
	private AvatarPicker avatarPicker;
	/**
	 * Set by onUpload and read by the text watcher, so clearing the name does not disable submit
	 * while an upload is running.
	 */
	boolean uploadInProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setusername);
		configRootView(findViewById(R.id.root_view));
		configContentBellowStatusBarView(findViewById(R.id.content_bellow_statusbar_view), this);
		// Must come before initViews, which hands userId to the AvatarPicker; getStringExtra
		// returns null when the extra is absent.
		userId = getIntent().getStringExtra("uid");
		initViews();
		bindClickListeners();
	}

	private void bindClickListeners() {
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isInputValid()) {
					String nick = nameEdit.getText().toString();
					// An empty name closes the screen without submitting anything.
					if(nick!=null&&!nick.equals("")){
						showProgressDialog();
						doSubmit();
					}else{
						if(uploadInProgress){
						}
						finish();
					}
					
				}
			}
		});
	}

	public void doSubmit() {
		Map<String, String> params = new HashMap<String, String>();
	    String nick = nameEdit.getText().toString();
	    params.put("uid", userId);
	    params.put("nick", nick);

	}
	/**
	 * Success requires the "status" field to be the string "true", which shows a toast and
	 * finishes; otherwise the "msg" text is shown. A missing "status" throws JSONException, which
	 * is caught, and the progress dialog is dismissed on every path, including a null result.
	 */
	public void onGetPersonDetail(JSONObject result){
		if(result!=null){
			try {
				String status = result.getString("status");
				String msg = result.optString("msg");
				if(status!=null&&status.equals("true")){
					CustomToast.show(SetUserNameActivity.this,"设置成功" , Toast.LENGTH_SHORT);
					finish();
				}else{
					CustomToast.show(SetUserNameActivity.this, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
			dissmissProgressDialog();
		}else{
			dissmissProgressDialog();
		}

	}
	private boolean isInputValid() {
		return true;
	}

	private void initViews() {
		skipButton = findViewById(R.id.tiaoguo);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		galleryButton = (ImageView) findViewById(R.id.select_from_gallery);
		avatarPicker = new AvatarPicker(true,galleryButton, this);
		avatarPicker.setUserId(userId);
		avatarPicker.setListener(this);
		avatarPicker.setAnchorView(findViewById(R.id.bottom_anchor));
		nameEdit = (EditText) findViewById(R.id.edit_suggestion);
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s!=null&&s.toString()!=null&&s.toString().length()>0){
					setSubmitEnabled(true);
				}else{
					if(uploadInProgress){
						setSubmitEnabled(true);
					}else{
						setSubmitEnabled(false);
					}
				}
			}
		});
		submitButton = (TextView) findViewById(R.id.btn_submit);
		// Starts disabled because the field starts empty; the watcher and onUpload enable it
		// later.
		submitButton.setEnabled(false);
	}

	/**
	 * Keeps the enabled state and the background in step: bg_corner when enabled, bg_corner_enable
	 * when disabled.
	 */
	protected void setSubmitEnabled(boolean enabled) {
		submitButton.setEnabled(enabled);
		if (enabled) {
			submitButton.setBackgroundResource(R.drawable.bg_corner);
		} else {
			submitButton.setBackgroundResource(R.drawable.bg_corner_enable);
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Every result is passed to the AvatarPicker.
		avatarPicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUpload(final boolean inProgress) {
		uploadInProgress = inProgress;
		DimenUtils.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				setSubmitEnabled(inProgress || nameEdit.getText().length() > 0);
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}
}
