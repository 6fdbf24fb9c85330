package com.oa.eastfirst;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.oa.eastfirst.util.StatusBarHelper;

/**
 * Base of the old app's screens: a translucent status bar with the title kept below it, a
 * loading dialog and starting a screen by its class.
 */
public class BaseStatusBarActivity extends FragmentActivity {
    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initSystemBar(this, false);
    }

    public void initSystemBar(Activity activity, boolean nightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Pushes the view down by the status bar height; its layout params must keep margins.
     */
    public static void configContentBellowStatusBarView(View contentView, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && contentView != null
                && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int top = new StatusBarHelper(activity).getStatusBarHeight();
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).setMargins(0, top, 0, 0);
        }
    }

    /** The root view draws under the translucent status bar. */
    public void configRootView(View rootView) {
        if (rootView != null) {
            rootView.setFitsSystemWindows(false);
        }
    }

    public void setupRootView(View rootView) {
        configRootView(rootView);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dissmissProgressDialog();
        super.onDestroy();
    }
}
