/*
 * Shows a one-screen guide on first launch: if FirstOpenChecker reports the guide is not needed
 * the activity finishes at once, otherwise the button click stores IS_APP_FIRST_OPEN as false and
 * closes the screen; StatService is told of each resume and pause.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.oa.eastfirst.config.FirstOpenChecker;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.cyralin.weatherexpress.R;
import com.tencent.stat.StatService;

public class GuideActivity extends Activity implements View.OnClickListener {
    public static final String IS_APP_FIRST_OPEN = "is_app_first_open";
    private ImageButton experienceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);
        DensityUtil.initActivity(this);
        checkFirstOpen();
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void checkFirstOpen() {
        // finish() does not end onCreate, so initViews still runs afterwards before the activity
        // closes.
        if (!FirstOpenChecker.getInstance(this).shouldShowGuide()) {
            finish();
        }

    }

    private void initViews() {
        experienceButton = (ImageButton) findViewById(R.id.bt_guide_experice);
        experienceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Written on the application context before closing, so the flag is stored even though
        // this activity ends.
        PrefsUtils.putBoolean(getApplicationContext(), IS_APP_FIRST_OPEN, false);
        finish();
    }

}
