/*
 * Reuses the registration layout with step one hidden, so only the two password fields and the
 * next button are in use. On a tap the password is checked by PhoneValidator2 and matched against
 * the repeat, then posted with the phone and code carried in the intent. The intent's "type" picks
 * the server action, and success closes the screen.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.account.request.AccountRequest;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PhoneValidator2;

/** After the SMS check: sets the password of the verified phone (a new account or a reset). */
public class ResetPasswordActivity extends BaseXINActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        // Hides the phone and code entry, since both values arrive in the intent.
        findViewById(R.id.linear_step1).setVisibility(android.view.View.GONE);
        findViewById(R.id.btn_next).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                String pwd = ((android.widget.EditText) findViewById(R.id.edit_pw1)).getText().toString();
                // Fails when PhoneValidator2 rejects the password or the repeat differs; both
                // cases share one toast.
                if (PhoneValidator2.checkPassword(pwd) != PhoneValidator2.ValidateResult.OK
                        || !pwd.equals(((android.widget.EditText) findViewById(R.id.edit_pw2)).getText().toString())) {
                    Toast.makeText(ResetPasswordActivity.this, "密码不一致或少于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An anonymous AccountRequest subclass gives access to post and params, and send
                // runs at once.
                new AccountRequest() {
                    void send() {
                        // A "type" of 0, or none in the intent, picks "register"; any other value
                        // picks "reset_pwd".
                        post(ResetPasswordActivity.this, getIntent().getIntExtra("type", 0) == 0 ? "register" : "reset_pwd",
                                params("phone", getIntent().getStringExtra("phone"), "code", getIntent().getStringExtra("code"),
                                        "pwd", NetworkUtil.encode(pwd)), new ApiCallback(ResetPasswordActivity.this, null) {
                                    @Override
                                    public boolean onSuccess() {
                                        // Only success closes the screen; on error the user stays
                                        // on it to retry.
                                        finish();
                                        return true;
                                    }

                                    @Override
                                    public boolean onError(int code) {
                                        Toast.makeText(ResetPasswordActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                });
                    }
                }.send();
            }
        });
    }
}
