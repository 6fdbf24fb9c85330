/*
 * Phone verification screen with two modes chosen by the "type" extra: REGISTER sends action "reg"
 * and any other value sends "reset". Getting a code and submitting one both go through
 * checkAccountStatus. Its CheckAccountCallback requires an unregistered number for registration
 * and a registered one for reset before it sends or verifies the code. A successful verification
 * passes type, phone and code to ResetPasswordActivity and closes this screen. After each send, a
 * 90-second countdown locks the get-code button, and all three callbacks share the loadingDialog
 * field.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.account.request.SmsCodeService;
import com.oa.eastfirst.account.request.SmsCodeService.SmsAccountStatus;
import com.oa.eastfirst.account.request.SmsSendRequest;
import com.oa.eastfirst.account.request.SmsVerifyRequest;
import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PhoneValidator2;
import com.oa.eastfirst.util.PhoneValidator2.ValidateResult;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.ui.widget.ToastUtil;
import com.cyralin.weatherexpress.R;

/**
 * Sends and verifies an SMS code for registration or password reset.
 */
public class SmsVerifyActivity extends BaseActivity  {
    public static final int REGISTER = 0;
	public static final int FORGETPWD = 1;
	private EditText phoneInput;
	String codeUrl = "http://sms-api.example/make/code";
	String action = "";
	private EditText codeInput;
	private Button getCodeButton;
	private Button nextButton;
	int type;
	private TextView titleText;
	private ImageView backButton;
	LoadingDialog loadingDialog;
	private String phone;
	private String code;
	/**
	 * Set to the phone from the last account check; before any check, isPhoneUnchanged is true
	 * only for an empty trimmed phone.
	 */
	String lastPhone = "";
	SmsAccountStatus accountStatus;
	public static final int TYPE_GETCODEVERIFY = 0;
	public static final int TYPE_SUBMITVERIFY = 1;
	
	/**
	 * Becomes 1 when a code send succeeds and is never reset here.
	 */
	int codeSentState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_register);
		DensityUtil.initStatusBar(this);
		// bindListeners must come last, because it uses backButton from initViews and both buttons
		// from findViews.
		readType();
		initViews();
		findViews();
		bindListeners();
	}
	private void readType() {
        type = getIntent().getIntExtra("type", REGISTER);
        if ( type == REGISTER) {
            action = "reg";
        } else {
            action = "reset";
        }
    }

    private void initViews() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleText.setText(getResources().getString(R.string.title_register));
	}

	private void findViews() {
		phoneInput = (EditText) findViewById(R.id.edit_accountname);
		codeInput = (EditText) findViewById(R.id.edit_identifyCode);
		getCodeButton = (Button) findViewById(R.id.btn_getIdentifyCode);
		nextButton = (Button) findViewById(R.id.btn_next);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new SmsBackClickListener(this));
		getCodeButton.setOnClickListener(
				new GetCodeClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
	}
	
	/**
	 * Compares the last checked phone with the one read most recently.
	 */
	final boolean isPhoneUnchanged() {
		return lastPhone.equals(phone);
	}

	/**
	 * Callers must run this before validatePhone or checkAccountStatus, since both read the phone
	 * field.
	 */
	final void readPhone() {
		phone = phoneInput.getText().toString().trim();
	}
	
	final void readCode() {
		code = codeInput.getText().toString().trim();
	}

	final boolean validatePhone() {
		ValidateResult check = PhoneValidator2.checkPhone(phone);
		boolean result = false;
		if (check == ValidateResult.NULL) {
			ToastUtil.show(this,getString(R.string.please_input_phonenum_code),Toast.LENGTH_SHORT);
		} else if (check == ValidateResult.ERROR) {
			ToastUtil.show(this,getString(R.string.please_input_right_phonenum),Toast.LENGTH_SHORT);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Codes that are too long or too short share one message, separate from the empty and
	 * malformed cases.
	 */
	final boolean validateCode() {
		ValidateResult check = PhoneValidator2.checkCode(code);
		boolean result = false;
		if (check == ValidateResult.NULL) {
			ToastUtil.show(this,getString(R.string.please_input_phonenum_code),Toast.LENGTH_SHORT);
		} else if (check == ValidateResult.ERROR) {
			ToastUtil.show(this,getString(R.string.please_input_right_code),Toast.LENGTH_SHORT);
		} else if (check == ValidateResult.LONG || check == ValidateResult.SHORT) {
			ToastUtil.show(this, R.string.smsverify_smscode_error, Toast.LENGTH_SHORT);
		} else {
			result = true;
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {  
	   super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	} 
	
	/**
	 * A new dialog is stored before CheckAccountCallback is built, because each callback passes
	 * the field's current value to ApiCallback. The follow-up send or verify keeps this same
	 * dialog open.
	 */
	void checkAccountStatus(int codeType) {
		this.loadingDialog = LoadingDialog.create(this);
		this.loadingDialog.show();
		new SmsCodeService().checkAccount(this, this.phone, 
				new CheckAccountCallback(this, codeType));
	}

	private void sendSmsCode() {
		new SmsSendRequest().send(this, this.phone, this.action, new SendCodeCallback(this));
	}
	
	/**
	 * The account check calls this with false, because its dialog is still showing and
	 * VerifyCodeCallback dismisses it.
	 */
	private void verifySmsCode(boolean showDialog){
		if(showDialog){
			this.loadingDialog = LoadingDialog.create(this);
			this.loadingDialog.show();
		}
		new SmsVerifyRequest().verify(this, phone, action, code, new VerifyCodeCallback(this));
	}
	
	class VerifyCodeCallback extends ApiCallback {
		
		public VerifyCodeCallback(Context context) {
			super(context,loadingDialog);
		}

		@Override
		public boolean onError(int type) {
			// Dismisses first, then shows its own message only when the base class leaves the
			// error unhandled: type 4 gets the phone-or-code message and all other types get the
			// post-failure one.
			loadingDialog.dismiss();
			if (!super.onError(type)) {
				if (type == 4) {
					ToastUtil.show(
							SmsVerifyActivity.this,
							getString(R.string.pnum_or_code_error),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(SmsVerifyActivity.this,
							getString(R.string.sms_post_failed), Toast.LENGTH_SHORT);
				}
			}
			return true;
		}
		
		@Override
		public boolean onSuccess() {
			super.onSuccess();
			ToastUtil.show(
					SmsVerifyActivity.this,
					getString(R.string.valid_success),Toast.LENGTH_SHORT);
			loadingDialog.dismiss();
			goToResetPassword();
			return true;
		}
		
	}
	
	class SendCodeCallback extends ApiCallback {
		
		public SendCodeCallback(Context context) {
			super(context,loadingDialog);
		}

		@Override
		public boolean onError(int type) {
			loadingDialog.dismiss();
			if (!super.onError(type)) {
				// Type 3 shows the wait message and disables the button until the same countdown
				// as a sent code ends.
				if (type == 3) {
					ToastUtil.show(SmsVerifyActivity.this,
							getString(R.string.wait), Toast.LENGTH_SHORT);
					getCodeButton.setEnabled(false);
					countDownTimer = new SmsCountDownTimer(90000, 1000);
					countDownTimer.start();
				} else {
					ToastUtil.show(SmsVerifyActivity.this,
							getString(R.string.sms_get_failed), Toast.LENGTH_SHORT);
				}
			}
			return true;
		}
		
		@Override
		public boolean onSuccess() {
			super.onSuccess();
			loadingDialog.dismiss();
			// Locks the button for 90 s, ticking each second, and moves focus to the code field.
			getCodeButton.setEnabled(false);
			countDownTimer = new SmsCountDownTimer(90000, 1000);
			countDownTimer.start();
			codeInput.requestFocus();
			ToastUtil.show(SmsVerifyActivity.this,
					getString(R.string.get_code_success), Toast.LENGTH_SHORT);
			codeSentState = 1;
			return true;
		}
		
	}
	
	class CheckAccountCallback extends ApiCallback {
		
		int codeType;
		
		public CheckAccountCallback(Context context, int codeType) {
			super(context,loadingDialog);
			this.codeType = codeType;
		}

		@Override
		public boolean onError(int type) {
			// Picks the failure message according to which step asked for the check.
			loadingDialog.dismiss();
			if (!super.onError(type)) {
				if (codeType == TYPE_GETCODEVERIFY) {
					ToastUtil.show(SmsVerifyActivity.this,
							getString(R.string.sms_get_failed), Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(SmsVerifyActivity.this,
							getString(R.string.sms_post_failed), Toast.LENGTH_SHORT);
				}		
			}
			return true;
		}
		
		@Override
		public boolean onResult(Object result) {
			super.onResult(result);
			SmsAccountStatus status = (SmsAccountStatus) result;
			// This is recorded before the branch, so the phone counts as checked even when the
			// flow stops here.
			lastPhone = phone;
			accountStatus = status;
			if (accountStatus == SmsAccountStatus.REGISTERED) {
				if (type == REGISTER) {
					ToastUtil.show(SmsVerifyActivity.this,
							getString(R.string.account_has), Toast.LENGTH_SHORT);
					loadingDialog.dismiss();
				} else {
					if (codeType == TYPE_GETCODEVERIFY) {
						sendSmsCode();
					} else {
						verifySmsCode(false);
					}
				}
			} else {
				if (type == REGISTER) {
					if (codeType == TYPE_GETCODEVERIFY) {
						sendSmsCode();
					} else {
						verifySmsCode(false);
					}
				} else {
					ToastUtil.show(SmsVerifyActivity.this,
							getString(R.string.phone_not_register), Toast.LENGTH_SHORT);
					loadingDialog.dismiss();
				}
			}
			return true;
		}
	}

	private void goToResetPassword() {
		Intent intent = new Intent();
		intent.setClass(this, ResetPasswordActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// Set before finish so that onStop cancels the countdown on this exit.
		finishing = true;
		finish();
	}

	public class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText(getString(R.string.get_code));
			getCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds by integer division: with 45300 ms left it shows 45 followed by
			// the second string.
			getCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.second));
		}
	}
	
	SmsCountDownTimer countDownTimer;
	/**
	 * Cleared on each onStart, and only goToResetPassword sets it in this class, so leaving any
	 * other way keeps the countdown running.
	 */
	boolean finishing = false;
	
	@Override
	protected void onStart() {
		super.onStart();
		finishing = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (countDownTimer != null && finishing) { 
			countDownTimer.cancel();
			countDownTimer = null;
			getCodeButton.setText(getString(R.string.get_code));
			getCodeButton.setEnabled(true);
		}
	}
}
