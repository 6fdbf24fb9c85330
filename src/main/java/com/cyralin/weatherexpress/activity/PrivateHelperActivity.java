/*
 * A settings screen with two entries: an on/off switch stored under "weather_girl", and a row
 * showing the saved clock time or a closed label. onCreate makes the status bar translucent and,
 * from KitKat on, pushes the title bar below it. It then binds the views, reads the saved switch
 * and clock state, and attaches the click listeners. Tapping the switch saves the flipped value,
 * swaps the icon, reports an analytics event and publishes the state through SwitchEventManager.
 * The clock text is read again in onResume and onActivityResult, so it follows changes made on the
 * clock screen.
 */
package com.cyralin.weatherexpress.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.PreferenceUtils;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.WindowStatusBarUtil;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.business.clock.view.ClockActivity;
import com.cyralin.weatherexpress.event.SwitchEventManager;
import com.cyralin.weatherexpress.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class PrivateHelperActivity extends BaseStatusBarActivity {
    private ImageView backButton;
    private ImageView weatherGirlImage;
    private RelativeLayout voiceLayout;
    private TextView voiceTimeView;
    private boolean weatherSwitchOn;

    /**
     * Only onActivityResult checks this code, and it ignores results that carry any other request
     * code.
     */
    private static final int REQUEST_CODE_CLOCK = 1611;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_helper);
        WindowStatusBarUtil.setTranslucent(this);
        // Below KitKat the title bar keeps its layout margin. From KitKat on, its top margin
        // equals the status bar height, so the title sits below the translucent bar. The cast
        // requires title_bar's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            LinearLayout.LayoutParams titleBar = (LinearLayout.LayoutParams) findViewById(R.id.title_bar).getLayoutParams();
            titleBar.setMargins(0, statusBarHelper.getStatusBarHeight(), 0, 0);
        }
        initViews();
    }

    private void initViews() {
        bindViews();
        // A missing key reads as false, so on first use the switch starts off and shows the off
        // icon.
        weatherSwitchOn = PreferenceUtil.getBoolean(this, "weather_girl", Boolean.valueOf(false));
        weatherGirlImage.setImageResource(weatherSwitchOn ? R.drawable.ic_notify_on : R.drawable.ic_night_mode_off);
        // 初始化闹钟
        initClockAndBack();
        setListeners();
    }

    private void bindViews() {
        WindowStatusBarUtil.setTranslucent(this);
        backButton = (ImageView) findViewById(R.id.top_back);
        weatherGirlImage = (ImageView) findViewById(R.id.iv_weather_girl);
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice);
        voiceTimeView = (TextView) findViewById(R.id.tv_voice_time);
    }

    private void initClockAndBack() {
        // With the clock flag off, the saved time is not shown. With it on but no time stored,
        // "08:00" is displayed.
        boolean clockEnabled = PreferenceUtil.getBoolean(this, "clock.toogle", Boolean.valueOf(false));
        if (clockEnabled) {
            voiceTimeView.setText(PreferenceUtil.getString(this, "clock.time", "08:00"));
        } else {
            voiceTimeView.setText("已关闭");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setListeners() {
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event id D10 is reported to Umeng analytics before the clock screen opens.
                MobclickAgent.c(PrivateHelperActivity.this, "D10");
                Utils.i("D10");
                startActivity(ClockActivity.class);
            }
        });
        weatherGirlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // weatherSwitchOn is read from storage on creation, so the tap flips the saved state.
                weatherSwitchOn = !weatherSwitchOn;
                // The new value is written before the icon and the event change, so it is already
                // saved when later steps run.
                PreferenceUtils.putBoolean(PrivateHelperActivity.this, "weather_girl", weatherSwitchOn);
                if (weatherSwitchOn) {
                    MobclickAgent.c(PrivateHelperActivity.this, "tianqimei_open");
                    Utils.i("tianqimei_open");
                    weatherGirlImage.setImageResource(R.drawable.ic_notify_on);
                } else {
                    MobclickAgent.c(PrivateHelperActivity.this, "tianqimei_close");
                    Utils.i("tianqimei_close");
                    weatherGirlImage.setImageResource(R.drawable.ic_night_mode_off);
                }
                // The local icon is updated first, then the new state is handed to the
                // SwitchEventManager singleton as a boxed Boolean.
                SwitchEventManager.getInstance().setSwitchState(new Boolean(weatherSwitchOn));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the clock text logic so the row shows any changes made on the clock screen once
        // this activity comes back to the foreground.
        boolean clockEnabled = PreferenceUtil.getBoolean(this, "clock.toogle", Boolean.valueOf(false));
        if (clockEnabled) {
            voiceTimeView.setText(PreferenceUtil.getString(this, "clock.time", "08:00"));
        } else {
            voiceTimeView.setText("已关闭");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Needs both RESULT_OK and request code 1611. A cancelled result leaves the text as
        // onResume set it.
        if ((resultCode != RESULT_OK) || (requestCode != REQUEST_CODE_CLOCK)) {
            return;
        }
        // 更新闹钟的时间显示
        boolean clockEnabled = PreferenceUtil.getBoolean(this, "clock.toogle", Boolean.valueOf(false));
        if (clockEnabled) {
            voiceTimeView.setText(PreferenceUtil.getString(this, "clock.time", "08:00"));
        } else {
            // Unlike initClockAndBack and onResume, this branch takes the closed label from a
            // string resource instead of a literal.
            voiceTimeView.setText(getString(R.string.closed));
        }
    }
}
