/*
 * Runs a two-step phone sign-up or phone-binding screen. In step one the user requests an SMS
 * code, then sends the account and code to be checked. In step two the user sends two matching
 * passwords of at least six characters. A registType of "bind_phone" switches every request to the
 * Mobile endpoints and adds the current user's uid. Each request goes through AQuery
 * asynchronously to a callback object that receives this activity, and the two verify steps also
 * pass it the progress popup. Pressing back during step two returns to step one instead of closing
 * the screen.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.BackClickListener;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.LogUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PhoneValidator;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.cyralin.weatherexpress.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewRegistActivity extends BaseXINActivity implements View.OnClickListener {
	private static final int FLAG_LOW = 0x1000;
	private static final int FLAG_HIGH = 0x1001;
	TextView codeTextView;
	EditText accountEdit;// 手机号
	LinearLayout stepTwoLayout;//设置密码
	LinearLayout stepOneLayout;//输入验证码
	EditText pwd1Edit;
	EditText pwd2Edit;
	EditText codeEdit;// 验证码
	Button nextButton;
	int countdownSeconds = 90;
	/**
	 * When false, the next button verifies the SMS code; when true, it submits the passwords.
	 * onBackPressed sets it back to false.
	 */
	boolean inPasswordStep = false;

	AQuery ajaxQuery;
	CheckBox agreeCheckBox;
	LinearLayout agreeLayout;

	Handler handler = new RegistHandler(this);

	/**
	 * Starts as an empty string, but getStringExtra returns null when the "type" extra is absent,
	 * which is why onClick checks for null. Only the value "bind_phone" changes behaviour.
	 */
	String registType = "";


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.register_layout);
		Intent intent = getIntent();
		if(intent != null){
			registType = intent.getStringExtra("type");
		}
		DensityUtil.applyTitleBarColor(this, R.color.title_bar_color);
		ajaxQuery = new AQuery(this);
		initViews();
	}

	private void initViews() {
		codeTextView = (TextView) findViewById(R.id.tv_value_code);
		accountEdit = (EditText) findViewById(R.id.edit_accountname);
		pwd1Edit = (EditText) findViewById(R.id.edit_pw1);
		pwd2Edit = (EditText) findViewById(R.id.edit_pw2);
		codeEdit = (EditText) findViewById(R.id.edit_code);
		nextButton = (Button) findViewById(R.id.btn_next);
		stepTwoLayout = (LinearLayout) findViewById(R.id.linear_step2);
		stepOneLayout = (LinearLayout) findViewById(R.id.linear_step1);

		codeTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		agreeLayout = (LinearLayout) findViewById(R.id.linear_agree);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		agreeCheckBox.setOnClickListener(this);

		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
		pwd2Edit.addTextChangedListener(new PasswordTextWatcher(this));

		findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(
			new BackClickListener(this));
	}


	@Override
	public void onClick(View v) {
		// Recomputed on every click, so all three actions below pick bind or signup endpoints
		// consistently.
		boolean isBind = false;
		if(registType != null && registType.equals("bind_phone")){
			isBind = true;
		}
		switch (v.getId()) {
		case R.id.btn_next:

			// Both fields must be non-empty, and checkInput must pass. checkInput shows a toast
			// for the first failed rule and also requires the agreement box to be checked.
			if (!TextUtils.isEmpty(accountEdit.getText().toString())
				&& !TextUtils.isEmpty(codeEdit.getText().toString())
				&& checkInput(accountEdit.getText().toString(), codeEdit.getText().toString())) {
				if (!inPasswordStep) {
					// 创建并显示进度条
					final ForecastPopupHelper forecastPopupHelper = new ForecastPopupHelper(
						this);
					// The popup is shown before the request and is handed to SureCodeCallback
					// along with this activity.
					forecastPopupHelper.show();

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("account", accountEdit.getText().toString());
					params.put("code", codeEdit.getText().toString());
					ajaxQuery.ajax(
						isBind ? "http://forecast-api.example/Mobile/sure_code"
							: "http://forecast-api.example/Signup/sure_code", params,
						JSONObject.class, new SureCodeCallback(this,
							forecastPopupHelper));

				} else {
					// Empty password fields just return, with no message to the user.
					if (TextUtils.isEmpty(pwd1Edit.getText().toString())
						|| TextUtils.isEmpty(pwd2Edit.getText().toString())) {
						return;
					}
					if (!pwd1Edit.getText().toString()
						.equals(pwd2Edit.getText().toString())) {
						LogUtil.showMessage(this, "密码不一致");
						return;
					}
					// This runs after the equality check, so both lengths are the same here. For
					// example, "abc12" typed twice passes equality but fails at 5 characters.
					if (pwd1Edit.length() < 6 || pwd2Edit.length() < 6) {
						LogUtil.showMessage(this, "密码位数不能低于6位");
						return;

					}
					ForecastPopupHelper popupHelper = new ForecastPopupHelper(
						this);
					popupHelper.show();
					Map<String, Object> params = new HashMap<String, Object>();
					// Both passwords pass through NetworkUtil.encode before sending, and the plain
					// text is not put in the map.
					params.put("pwd",
						NetworkUtil.encode(pwd1Edit
							.getText().toString()));
					params.put("pwd2",
						NetworkUtil.encode(pwd2Edit
							.getText().toString()));
					// Bind mode sends the phone as "account" plus the uid of LoginManager's
					// current user. Signup sends the phone as "mobile".
					if(isBind)
					{
						params.put("account",accountEdit.getText().toString());
						params.put("uid", LoginManager.getInstance(this).getCurrentUser().getUid());
					}else{
						params.put("mobile", accountEdit.getText().toString());
					}

					ajaxQuery.ajax(isBind ? "http://forecast-api.example/Mobile/reg_info" :
						"http://forecast-api.example/Signup/sure_pwd", params,
						JSONObject.class, new RegInfoCallback(this,
							popupHelper));
				}
			}
			break;
		case R.id.cb_agree:
			// Unchecking always disables the button. Checking re-enables it only when
			// checkInputText passes, so a half-filled form keeps it disabled.
			if (!agreeCheckBox.isChecked()) {
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.bg_corner_enable);
			} else {
				if (agreeCheckBox.isChecked()
					&& checkInputText(accountEdit.getText().toString(),
					codeEdit.getText().toString())) {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.bg_corner);
				}
			}

			break;
		case R.id.tv_value_code:
			// Unlike the next button, this path requires only a non-empty account before asking
			// for the SMS.
			if (TextUtils.isEmpty(accountEdit.getText().toString())) {
				LogUtil.showMessage(this, "请输入正确手机号码");
				return;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			if(isBind)
			{
				params.put("account",accountEdit.getText().toString());
				params.put("uid", LoginManager.getInstance(this).getCurrentUser().getUid());
			}else{
				params.put("mobile", accountEdit.getText().toString());
			}
			ajaxQuery.ajax(
				isBind ? "http://forecast-api.example/Mobile/send_reg_sms"
					: "http://forecast-api.example/Signup/send_reg_sms", params,
				JSONObject.class, new SendCodeCallback(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits with prefixes 13x, 15x except 154, and 18x except 181 and 184. For
	 * example, "13812345678" matches and "15412345678" does not, because matches() needs the whole
	 * string to fit.
	 */
	public static boolean isMobileNumber(String mobiles) {
		String expr = "^((13[0-9])|(15[^4,\\D])|(18[^1^4,\\D]))\\d{8}";
		return Pattern.compile(expr).matcher(mobiles).matches();
	}

	@Override
	public void onBackPressed() {
		// Restores step one, clears both passwords, and resets the button label and background so
		// a second visit starts empty.
		if (inPasswordStep) {
			agreeLayout.setVisibility(View.VISIBLE);
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			pwd1Edit.setText("");
			pwd2Edit.setText("");
			nextButton.setText("下一步");
			inPasswordStep = false;
			nextButton.setBackgroundResource(R.drawable.bg_corner);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 检测输入信息格式是否正确
	 */
	public boolean checkInput(String account, String code) {
		// The checks stop at the first failure, so only one toast shows. For example, an empty
		// account gives the empty-account toast even when the code is also empty.
		if (null == account || account.trim().equals("")) {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!PhoneValidator.isMobile(account)) {
			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		if (null == code || code.trim().equals("")) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			return false;
		}
		// An unchecked agreement fails without a toast, because the cb_agree handler already keeps
		// the button disabled then.
		if (!agreeCheckBox.isChecked()) {
			return false;
		}
		return true;
	}

	/**
	 * Applies the same rules as checkInput but shows nothing, so it can decide the button state
	 * quietly.
	 */
	public boolean checkInputText(String account, String code) {
		if (null == account || account.trim().equals("")) {
			return false;
		}
		if (!PhoneValidator.isMobile(account)) {
			return false;
		}
		if (null == code || code.trim().equals("")) {
			return false;
		}
		if (!agreeCheckBox.isChecked()) {
			return false;
		}
		return true;
	}


}
