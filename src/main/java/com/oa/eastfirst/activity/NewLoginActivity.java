/*
 * Phone-and-password login screen that can restore remembered credentials from preferences, checks
 * the input and posts it with HttpRequester, sending the password through NetworkUtil.encode. The
 * social buttons start OAuth through UMShareAPI for the Weibo, WeChat and QQ platforms, and
 * onActivityResult forwards results to that API so those flows can complete. A receiver registered
 * in onCreate and removed in onDestroy closes the screen when an AUTO_LOGIN broadcast arrives.
 * syncCitys sends the user id, the stored location code and the managed cities as one comma-joined
 * list.
 */
package com.oa.eastfirst.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.manage.CityManager;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.HttpRequester;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PhoneValidator;
import com.oa.eastfirst.util.PreferenceHelper;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.orientWeather.weathersearch.CityInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.cyralin.weatherexpress.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewLoginActivity extends BaseXINActivity implements View.OnClickListener {

    TextView quickRegisterView;
    Button loginButton;
    AQuery aQuery;
    EditText accountEdit;
    EditText passwordEdit;
    TextView forgotPwdView;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    SsoHandler ssoHandler;
    UMShareAPI shareApi = null;
    CheckBox rememberCheckBox;
    /**
     * Broadcast action that makes this activity finish. It has effect only while the receiver is
     * registered, between onCreate and onDestroy.
     */
    public static final String AUTO_LOGIN = "com.cyralin.weatherexpress.auto.login";


    private BroadcastReceiver autoLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mine_login);
        aQuery = new AQuery(this);
        DensityUtil.setStatusBarColor(this, R.color.title_bar_color);
        initViews();
        shareApi = UMShareAPI.get(this);
        // Remembered fields are filled only when the rem_pwd flag is true; it defaults to false.
        // The values come from the "account" and "pwd" preference keys.
        if(PreferenceHelper.getBoolean(this,"rem_pwd",false)){
            rememberCheckBox.setChecked(true);
            accountEdit.setText( PreferenceHelper.getString(this,"account"));
            passwordEdit.setText(PreferenceHelper.getString(this,"pwd"));

        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(AUTO_LOGIN);
        // Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(autoLoginReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(autoLoginReceiver);
    }

    private void initViews() {

        accountEdit = (EditText) findViewById(R.id.edit_accountname);
        passwordEdit = (EditText) findViewById(R.id.edit_password);

        quickRegisterView = (TextView) findViewById(R.id.tv_quick_register);
        quickRegisterView.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        qqLayout = (LinearLayout) findViewById(R.id.imgQQ);
        qqLayout.setOnClickListener(this);


        weiboLayout = (LinearLayout) findViewById(R.id.imgWeibo);
        weiboLayout.setOnClickListener(this);

        wechatLayout = (LinearLayout) findViewById(R.id.imgWechat);
        wechatLayout.setOnClickListener(this);

        forgotPwdView = (TextView) findViewById(R.id.tv_forgpwd);
        forgotPwdView.setOnClickListener(this);

        rememberCheckBox = (CheckBox) findViewById(R.id.cb_rempwd);
        // A click listener, unlike a checked-change listener, runs only on user taps. The
        // setChecked(true) call in onCreate therefore does not rewrite the rem_pwd preference.
        rememberCheckBox.setOnClickListener(this);
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
             case R.id.imgWeibo:
                 // Assigns the static redirect setting in the Umeng Config before starting OAuth.
                 // The value is global and stays set after this call.
                 Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
                    shareApi.doOauthVerify(NewLoginActivity.this, SHARE_MEDIA.SINA, oauthListener);
                        break;
        case R.id.imgWechat:
            shareApi.doOauthVerify(NewLoginActivity.this, SHARE_MEDIA.WEIXIN, oauthListener);
             break;
            case R.id.imgQQ:
                shareApi.doOauthVerify(NewLoginActivity.this, SHARE_MEDIA.QQ, oauthListener);
                break;
            case R.id.cb_rempwd:
                if(rememberCheckBox.isChecked()){
                    // Stores the state the checkbox has after the tap, so unchecking turns off
                    // restoring at the next launch.
                    PreferenceHelper.putBoolean(this,"rem_pwd",true);
                }else{
                    PreferenceHelper.putBoolean(this,"rem_pwd",false);
                }
                break;
            case R.id.btn_login:

                // The raw text is checked and sent; checkInput trims only for its emptiness test,
                // so the account is posted exactly as typed.
                if(checkInput(accountEdit.getText().toString(),passwordEdit.getText().toString())){
                    Map params = new HashMap();
                    params.put("account", accountEdit.getText().toString());
                    // The password is sent only in encoded form. The response is parsed as a
                    // JSONObject, and the result goes to LoginCallback, which is given the popup
                    // helper.
                    params.put("pwd",NetworkUtil.encode(passwordEdit.getText().toString()));

                    Class clazz = JSONObject.class;
                    ForecastPopupHelper popupHelper=new ForecastPopupHelper(this);
                    HttpRequester.request(this, "https://api.forecast.example/Signin/in",params,clazz,0L,new LoginCallback(this, popupHelper));

                }
                break;
            case R.id.tv_forgpwd:
                startActivity(new Intent(this,ForgetPwdActivity.class));
                break;
            case R.id.tv_quick_register:
                startActivity(new Intent(this,NewRegistActivity.class));
            default:
                break;
        }
    }

    class WeiboLoginListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {

        }

        @Override
        public void onWeiboException(WeiboException e) {

        }

        @Override
        public void onCancel() {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so that an authorization started with doOauthVerify can receive
        // what the platform returned.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

    };

    /**
     * The listener passed to all three doOauthVerify calls above.
     */
    private UMAuthListener oauthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    public boolean checkInput(String account,String pwd){
        // Checks run in order: account not blank, then mobile-number format, then password not
        // blank. The first failure shows a long toast and returns false; for example, an account
        // of "  " trims to "" and gives the "account cannot be empty" toast. Password length is
        // not checked here.
        if( account!=null&&!account.trim().equals("")){
            if(PhoneValidator.isMobileNumber(account)){
                if( pwd!=null&&!pwd.trim().equals("")){

                }else{
                    Toast.makeText(this,"密码不能为空",Toast.LENGTH_LONG).show();
                    return false;
                }
            }else{
                Toast.makeText(this,"手机格式不正确",Toast.LENGTH_LONG).show();
                return false;
            }
        }else{
            Toast.makeText(this,"账号不能为空",Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * 密码登录
     */
    final void loginByAccount() {

        // Sends the same request as the login button, but without checkInput and with
        // AccountLoginCallback handling the result.
        Map params = new HashMap();
        params.put("account", accountEdit.getText().toString());
        params.put("pwd", NetworkUtil.encode(passwordEdit.getText().toString()));


        Class clazz = JSONObject.class;
        ForecastPopupHelper popupHelper = new ForecastPopupHelper(this);
        HttpRequester.request(this, "https://api.forecast.example/Signin/in", params, clazz, 0L, new AccountLoginCallback(this, popupHelper));

    }

    void syncCitys() {
        Map param = new HashMap();
        // Requires a logged-in user, because getUser() is dereferenced directly. The position
        // falls back to "" when no location_code is stored.
        param.put("uid", LoginManager.getInstance(this).getUser().getUid());
        param.put("position", PrefsUtils.getString(this, "location_code", ""));
        StringBuilder sb = new StringBuilder();
        for (CityInfo city : CityManager.getInstance().cityList) {
            sb.append(city.getCityCode()).append(",");
        }
        // Drops the trailing separator: codes 101 and 102 build "101,102," and the substring up to
        // the last comma gives "101,102". An empty city list gives "".
        String citys = sb.length() > 0 ? sb.substring(0, sb.lastIndexOf(",")) : "";
        param.put("citys", citys);

        Class clazz = JSONObject.class;
        ForecastPopupHelper popupHelper = new ForecastPopupHelper(this);
        HttpRequester.request(this, "https://api.forecast.example/Citys/synchronization", param, clazz, 0L, new CitySyncCallback(this, popupHelper));

    }
}
