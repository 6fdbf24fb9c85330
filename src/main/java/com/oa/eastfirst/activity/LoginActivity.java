/*
 * Login screen for phone-number accounts: it prefills the form from saved login info, checks the
 * input and sends a password login, and it also holds callbacks for a third-party login and
 * account-binding chain. onCreate registers the activity as an observer of the ActionRecorder
 * singleton and loads the saved record before building views, filling fields and binding
 * listeners. The fields must be filled after the views exist. The loginInfo field is shared state:
 * fillAccountFields reads it, the third-party methods read its platform and profile fields, and
 * onDestroy writes the remember-password choice back into it. Observer codes 1 and 5 reload the
 * record and refill the form.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.account.helper.ActionRecorder;
import com.oa.eastfirst.account.helper.StatusCheckAsync;
import com.oa.eastfirst.account.helper.ThirdPartyLoginAsync;
import com.oa.eastfirst.account.helper.TokenAsync;
import com.oa.eastfirst.account.helper.UserAccountLoginAsync;
import com.oa.eastfirst.account.helper.UserLoginAsync;
import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.account.request.BindAccountAsync;
import com.oa.eastfirst.account.request.BindingQueryAsync;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.dialog.ConfirmDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.ui.widget.ToastUtil;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PhoneValidator2;
import com.cyralin.weatherexpress.R;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class LoginActivity extends BaseXINActivity implements Observer {
    private final static int MSG_LOGIN_SUCCESS = 2;
    private final static int MSG_LOGIN_FAILED =3;
    private final static int MSG_LOGIN_CANCEL =4;
    private TextView titleView;

    private ImageView backButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgotPwdView;
    private TextView registerView;
    private String account;
    private String password;
    // Mirrors the remember checkbox. It is set from the saved record, passed to the login request
    // and saved again in onDestroy.
    boolean rememberPassword = false;
    private CheckBox rememberCheckBox;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout weiboLayout;
    // Saved login record, or null when none is stored or its platform is not 1. Every third-party
    // method dereferences it, so they need it to be non-null.
    private LoginInfo loginInfo;
    // Read only by AutoLoginCallback.onError to choose a failure string. Codes 3, 4 and 5 select
    // qq_login_fail, wechat_login_fail and sina_login_fail; any other value gives an empty
    // message.
    private int platformType;
    // Created on first use in doLogin and reused after that. Callbacks dismiss it when a request
    // ends, and onBackPressed dismisses it when the screen closes.
    LoadingDialog loadingDialog;
    // Every message is handed to handleLoginMessage, which requires msg.obj to be an Object[]
    // whose first element is a String; any other obj throws ClassCastException.
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            handleLoginMessage(msg);
        }
    };

    private void handleLoginMessage(Message message) {
        onLoginMessage((String) ((Object[]) message.obj)[0]);
    }

    private void onLoginMessage(String message) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mine_login);
        DensityUtil.initStatusBar(this);
        // Paired with deleteObserver in onDestroy, so the singleton stops notifying this activity
        // once it is destroyed.
        ActionRecorder.getInstance(this).addObserver(this);
        loadLoginInfo();
        initTitleBar();
        // Views must be looked up before fillAccountFields and bindListeners run, because both
        // dereference the view fields without null checks.
        initViews();
        fillAccountFields();
        bindListeners();
    }

    /**
     * 读取保存的登录信息,仅保留平台类型为1的记录
     */
    private void loadLoginInfo() {
        loginInfo = ActionRecorder.getInstance(this).getLoginInfo(this);
        if (loginInfo != null) {
            if (loginInfo.getPlatform() != 1)
                loginInfo = null;
        }
    }

    /**
     * 填充前一次保存的登录信息
     */
    private void fillAccountFields() {
        if (loginInfo != null) {
            account = loginInfo.getAccount();
            password = loginInfo.getPassword();
            rememberPassword = loginInfo.isRemPwd();
            // The account appears in the field only if it is a valid phone number, otherwise the
            // field is cleared. The password and checkbox are filled either way.
            if (PhoneValidator2.isPhoneNumber(account)) {
                accountEdit.setText(account);
            } else {
                accountEdit.setText("");
            }
            try {
                // Moves the cursor to the end of the account text. The length check skips this
                // when the field was cleared; for example, with account "abc" and an empty field,
                // 0 >= 3 is false, so setSelection is not called.
                if (accountEdit.getText().length() >= account.length()) {
                    accountEdit.setSelection(account.length());
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            passwordEdit.setText(password);
            rememberCheckBox.setChecked(rememberPassword);
        }
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.text_titlebar_title);
        backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        titleView.setText(getResources().getString(R.string.title_login));
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.edit_accountname);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        forgotPwdView = (TextView) findViewById(R.id.tv_forgpwd);
        registerView = (TextView) findViewById(R.id.tv_register);
        rememberCheckBox = (CheckBox) findViewById(R.id.cb_rempwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        wechatLayout = (LinearLayout) findViewById(R.id.imgWechat);
        qqLayout = (LinearLayout) findViewById(R.id.imgQQ);
        weiboLayout = (LinearLayout) findViewById(R.id.imgWeibo);
        View rootLayout = findViewById(R.id.root_layout);
        // The view with id root_layout gets a height equal to the status bar height reported by
        // DensityUtil.
        rootLayout.getLayoutParams().height = DensityUtil.getStatusBarHeight(this);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        forgotPwdView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });
        registerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inputs are copied into the fields first, so validateInput and doLogin both see
                // what is currently typed.
                readInputs();
                if (validateInput()) {
                    doLogin();
                }
            }
        });
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes the field. The choice is persisted later, in onDestroy, or sent
                // with the login request.
                rememberPassword = isChecked;
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    final  void readInputs(){
        // The account is trimmed, but the password is kept as typed, so leading or trailing spaces
        // stay part of the password.
        account = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();

    }

    @SuppressLint("ShowToast")
    final boolean validateInput() {
        PhoneValidator2.ValidateResult result = PhoneValidator2.checkPhone(account);
        if (result == PhoneValidator2.ValidateResult.NULL) {
            ToastUtil.show(this, getString(R.string.please_input_phonenumber_and_pwd), Toast.LENGTH_SHORT);
            return false;
        } else if (result == PhoneValidator2.ValidateResult.ERROR) {
            ToastUtil.show(this, getString(R.string.phonenumber_or_pwd_error), Toast.LENGTH_SHORT);
            return false;
        }

        result = PhoneValidator2.checkPassword(password);
        if (result == PhoneValidator2.ValidateResult.NULL) {
            ToastUtil.show(this, getString(R.string.please_input_phonenumber_and_pwd), Toast.LENGTH_SHORT);
            return false;
        } else if (result == PhoneValidator2.ValidateResult.SHORT || result == PhoneValidator2.ValidateResult.LONG) {
            ToastUtil.show(this, getString(R.string.phonenumber_or_pwd_error), Toast.LENGTH_SHORT);
            return false;
        } else if (result == PhoneValidator2.ValidateResult.ERROR) {
            ToastUtil.show(this, getString(R.string.phonenumber_or_pwd_error), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void loginWithAccount(String accountName, String platform) {
        // The result goes to AutoLoginCallback: 1 leads to the binding check in
        // onThirdLoginChecked, and 0 leads straight to loginThirdParty.
        new UserAccountLoginAsync().checkAccount(this, accountName, platform, new AutoLoginCallback(this, null));
    }

    /**
     * 第三方登录
     */
    final void loginThirdParty() {
        ThirdPartyLoginAsync thirdPartyLoginAsync = new ThirdPartyLoginAsync();
        int platform = loginInfo.getPlatform();
        // Sends the third-party name, platform, nickname, avatar and sex from loginInfo; the last
        // two text arguments are empty strings. The result goes to ThirdLoginCallback.
        thirdPartyLoginAsync.loginThirdParty(this, loginInfo.getThirdLoginName(), platform, loginInfo.getNickname(), loginInfo.getFigureurl(), loginInfo.getSex(), "", "", new ThirdLoginCallback(this, null));
    }

    /**
     * 对是否已经存在绑定信息,执行不同操作
     */
    private void onThirdLoginChecked(LoginInfo loginInfo) {
        // An empty or null binding string means there is nothing to query, so the login proceeds
        // at once. Otherwise ThirdLoginCheckCallback decides between login and binding from the
        // query result.
        String bindingInfo = ActionRecorder.getInstance(this).getBindingInfo();
        if (TextUtils.isEmpty(bindingInfo)) {
            Log.e("tag", "do自动注册======>");
            loginThirdParty();
        } else {
            new BindingQueryAsync().query(this, bindingInfo, -1, new ThirdLoginCheckCallback(LoginActivity.this, null));
        }
    }

    /**
     * 显示账号绑定提示框
     */
    private void showBindDialog() {
        ConfirmDialog bindDialog = new ConfirmDialog(this);
        bindDialog.setMessage(getString(R.string.account_bind_tips));
        bindDialog.setPositiveText(getString(R.string.popupwindow_font_size_ok));
        bindDialog.setNegativeText(getString(R.string.popupwindow_font_size_cancel));
        // Touching outside does not close the dialog, so a button must be pressed. Only the
        // positive button starts bindThirdAccount; the negative one triggers nothing here.
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            public void onClick(boolean isOkClick) {
                if (isOkClick) {
                    bindThirdAccount();
                }
            }
        });
        bindDialog.show();
    }

    /**
     * 发送绑定第三方账号的请求
     */
    final void bindThirdAccount() {
        BindAccountAsync bindAsync = new BindAccountAsync();
        int platForm = loginInfo.getPlatform();
        // The account id is read from the record currently held by ActionRecorder, not from the
        // loginInfo field. The third-party details come from the field.
        bindAsync.bind(this, ActionRecorder.getInstance(this).getLoginInfo(LoginActivity.this).getAccid(), loginInfo.getThirdLoginName(), platForm, loginInfo.getNickname(), loginInfo.getFigureurl(), loginInfo.getSex(), "", "", new BindAccountCallback(this, null), 0);
    }


    final void doLogin() {
        // The dialog has to exist before PasswordLoginCallback is constructed, because that
        // constructor hands loadingDialog to the base callback.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.show();

        UserLoginAsync userLoginAsync = new UserLoginAsync();
        userLoginAsync.login(this, account, password, rememberPassword, new PasswordLoginCallback(this));
    }

    private void goBack() {
        // Going through onBackPressed also runs the loading-dialog dismissal in the override
        // below.
        this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionRecorder.getInstance(this).deleteObserver(this);
        // Writes back only a record that was loaded, and only while nobody is logged in. When
        // remember is off, the password is blanked before saving, so it is not stored.
        if (loginInfo != null) {
            if (!ActionRecorder.getInstance(this).isLoggedIn()) {
                loginInfo.setRemPwd(rememberPassword);
                if(rememberPassword==false){
                    loginInfo.setPassword("");
                }
                ActionRecorder.getInstance(this).saveLoginInfo(this, loginInfo, 4);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started closing the activity, so a dialog still
        // showing is not left attached to a finishing window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be an Integer or the cast throws. Only codes 1 and 5 refresh the form; any
        // other code is ignored.
        int msg = (Integer) data;
        if (msg == 1 || msg == 5) {
            loadLoginInfo();
            fillAccountFields();
        }

    }

    class ThirdLoginCheckCallback extends ApiCallback {
        public ThirdLoginCheckCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onResult(Object object) {
            boolean flag = true;
            int platform = LoginActivity.this.loginInfo.getPlatform();
            // The lookup uses a boxed Integer, so only Integer keys match. An entry for the
            // current platform leads to an immediate login; otherwise the binding prompt is shown.
            if (((Map) object).containsKey(Integer.valueOf(platform))) {
                loginThirdParty();
                return flag;
            }

            showBindDialog();
            flag = super.onSuccess();
            return flag;
        }

        @Override
        public boolean onError(int error) {
            if (LoginActivity.this.loadingDialog != null) {
                LoginActivity.this.loadingDialog.dismiss();
            }
            int platform = LoginActivity.this.loginInfo.getPlatform();
            String msg = "";
            // Platforms other than 3, 4 and 5 leave msg empty, and an empty toast is still shown.
            switch (platform) {
                case 3:
                    msg = LoginActivity.this.getString(R.string.qq_login_fail);
                    break;
                case 4:
                    msg = LoginActivity.this.getString(R.string.wechat_login_fail);
                    break;
                case 5:
                    msg = LoginActivity.this.getString(R.string.sina_login_fail);
                    break;
            }

            ToastUtil.show(LoginActivity.this, msg, Toast.LENGTH_SHORT);
            return super.onError(error);
        }
    }

    class ThirdLoginCallback extends ApiCallback {
        public ThirdLoginCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onResult(Object object) {
            loadingDialog.dismiss();
            ToastUtil.show(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
            LoginActivity.this.goBack();
            // A success toast and goBack happen for every result. Only a result of 1 also starts a
            // status check, whose ConfirmCallback may fetch and store a token.
            if (((Integer) object).intValue() == 1) {
                new StatusCheckAsync(LoginActivity.this).check(new ConfirmCallback(LoginActivity.this, null));
            }
            return true;
        }

        @Override
        public boolean onError(int errorCode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return super.onError(errorCode);
        }

        @Override
        public boolean onErrorMessage(int error, String msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A server message takes priority and counts as handled, returning true. Without one,
            // a platform-specific text is shown and the base onError result is returned.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(LoginActivity.this, msg, Toast.LENGTH_SHORT);
                return true;
            } else {
                int platform = loginInfo.getPlatform();
                String failMessage = "";
                switch (platform) {
                    case 3:
                        failMessage = getString(R.string.qq_login_fail);
                        break;
                    case 4:
                        failMessage = getString(R.string.wechat_login_fail);
                        break;
                    case 5:
                        failMessage = getString(R.string.sina_login_fail);
                        break;
                }
                ToastUtil.show(LoginActivity.this, failMessage, Toast.LENGTH_SHORT);
                return super.onError(error);
            }
        }
    }

    class BindAccountCallback extends ApiCallback {
        public BindAccountCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onSuccess() {
            loadingDialog.dismiss();
            ToastUtil.show(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
            goBack();
            return super.onSuccess();
        }

        @Override
        public boolean onError(int errorCode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return super.onError(errorCode);
        }

        @Override
        public boolean onErrorMessage(int error, String msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A server message is shown when present; otherwise a fixed "bind failed" text is
            // shown and the base onError decides the return value.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(LoginActivity.this, msg, Toast.LENGTH_SHORT);
                return true;
            } else {
                ToastUtil.show(LoginActivity.this, "绑定失败", Toast.LENGTH_SHORT);
                return super.onError(error);
            }
        }
    }

    class AutoLoginCallback extends ApiCallback {
        public AutoLoginCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onResult(Object object) {
            int res = ((Integer) object).intValue();
            Log.e("tag", "res======>" + res);
            // Only results 0 and 1 start further work; any other value ends the chain. The base
            // onSuccess result is returned in every case.
            if (res == 1) {
                onThirdLoginChecked(loginInfo);
            } else if (res == 0) {
                loginThirdParty();
            }
            return super.onSuccess();
        }

        @Override
        public boolean onError(int errorCode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            int platform = platformType;
            String msg = "";
            switch (platform) {
                case 3:
                    msg = getString(R.string.qq_login_fail);
                    break;
                case 4:
                    msg = getString(R.string.wechat_login_fail);
                    break;
                case 5:
                    msg = getString(R.string.sina_login_fail);
                    break;
            }
            ToastUtil.show(LoginActivity.this, msg, Toast.LENGTH_SHORT);
            return super.onError(errorCode);
        }
    }

    class PasswordLoginCallback extends ApiCallback {
        public PasswordLoginCallback(Context context) {
            // loadingDialog is read when the callback is built, so doLogin creates and shows it
            // first.
            super(context, loadingDialog);
        }

        @Override
        public boolean onSuccess() {
            super.onSuccess();
            loadingDialog.dismiss();
            ToastUtil.show(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT);
            // goBack runs the back-press path, which also dismisses the dialog, and finish then
            // closes the screen.
            goBack();
            finish();
            return true;
        }

        @Override
        public boolean onError(int errorCode) {
            loadingDialog.dismiss();
            // The base class handles the error first. Only if it returns false is a code-specific
            // toast shown; for example, errorCode 3 gives pwd_error and an unknown code such as 9
            // gives the retry text. Either way the method returns true.
            if (!super.onError(errorCode)) {
                if (errorCode == 1) {
                    ToastUtil.show(LoginActivity.this, getString(R.string.not_register_to_login), Toast.LENGTH_SHORT);
                } else if (errorCode == 2) {
                    ToastUtil.show(LoginActivity.this, getString(R.string.account_exception), Toast.LENGTH_SHORT);
                } else if (errorCode == 3) {
                    ToastUtil.show(LoginActivity.this, getString(R.string.pwd_error), Toast.LENGTH_SHORT);
                } else if (errorCode == 4) {
                    ToastUtil.show(LoginActivity.this, getString(R.string.account_invalid), Toast.LENGTH_SHORT);
                } else if (errorCode == 5) {
                    ToastUtil.show(LoginActivity.this, getString(R.string.account_temp_invalid), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(LoginActivity.this, getString(R.string.login_failed_try_again), Toast.LENGTH_SHORT);
                }
            }
            return true;
        }

        @Override
        public boolean onErrorMessage(int errorCode, String errorMsg) {
            loadingDialog.dismiss();
            // The server text is shown as-is, and the base handler then decides the return value.
            ToastUtil.show(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT);
            return super.onErrorMessage(errorCode, errorMsg);
        }

    }

    class ConfirmCallback extends ApiCallback {
        public ConfirmCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onResult(Object object) {
            // The result must be a Boolean. true fetches a token, which TokenSaveCallback stores;
            // false stops the chain.
            if (((Boolean) object).booleanValue()) {
                new TokenAsync().fetchToken(LoginActivity.this, new LoginActivity.TokenSaveCallback(LoginActivity.this, null));
            }
            return super.onResult(object);
        }
    }

    class TokenSaveCallback extends ApiCallback {
        public TokenSaveCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onResult(Object object) {
            String token = (String) object;
            // Stores the token on the singleton obtained through the application context, so the
            // stored value does not depend on this activity's context.
            ActionRecorder.getInstance(DensityUtil.getAppContext()).token = token;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 1000L);
            return super.onResult(object);
        }
    }
}
