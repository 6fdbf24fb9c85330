/*
 * Lets the user switch weather push notifications on and off and pick the city they follow,
 * keeping each switch in preferences and in the JPush service. onCreate binds the views, then
 * refreshSwitchStates reads the stored flags and paints each icon. After that every tap goes
 * through onClick, which flips one flag, writes it back, reports an analytics event, and adjusts
 * the master switch and JPush. The first and second switches together set the daily push window
 * through setPushTime, and turning both off stops push. The city is chosen in
 * PushCityListActivity, and onActivityResult turns its result into notification tags.
 */
package com.cyralin.weatherexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.PreferenceUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.location.LocationHelper;
import com.cyralin.weatherexpress.manager.CityManager;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.utils.AppPreferences;
import com.cyralin.weatherexpress.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.c;

import java.util.HashSet;
import java.util.Set;

public class PushSettingActivity extends BaseStatusBarActivity implements
        View.OnClickListener
{


    RelativeLayout airPolluteLayout;
    ImageView airPolluteIcon;
    RelativeLayout notifyLayout;
    ImageView pushIcon;
    RelativeLayout notifyFirstLayout;
    RelativeLayout notifySecLayout;
    ImageView firstIcon;
    ImageView secondIcon;

    /**
     * In-memory copies of the stored flags; refreshSwitchStates overwrites them from preferences,
     * whose defaults are also true, so with nothing stored every switch reads as on.
     */
    boolean airPolluteEnabled = true;
    boolean pushEnabled = true;
    boolean firstPushEnabled = true;
    boolean secondPushEnabled = true;
    boolean newsPushEnabled = true;

    /**
     * Shared by all switch icons and loaded in refreshSwitchStates, so they stay null until
     * onCreate has run that method; onClick relies on them being set.
     */
    Drawable iconOn;
    Drawable iconOff;

    /**
     * Request code passed to PushCityListActivity and matched again in onActivityResult.
     */
    public static final int SELECT_PUSH_CITY = 777;
    private TextView cityText;
    private ImageView goCityIcon;
    private RelativeLayout newsLayout;
    private ImageView newsIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_detail_layout);
        DimenUtils.initActivity(this);
        bindViews();

        // Must follow bindViews, because refreshSwitchStates writes into the icon and text views
        // that bindViews looks up.
        refreshSwitchStates();
    }

    private void refreshSwitchStates()
    {
        iconOn = getResources().getDrawable(R.drawable.ic_notify_on);
        iconOff = getResources().getDrawable(R.drawable.ic_night_mode_off);

        // The master flag gates the other icons: when it is off, all four core icons are painted
        // off here, and the checks below paint an icon on only while it is on.
        pushEnabled = PreferenceUtils.getBoolean(this, "need_push", true);
        if(pushEnabled)
        {
            pushIcon.setImageDrawable(iconOn);
        }
        else
        {
            airPolluteIcon.setImageDrawable(iconOff);
            pushIcon.setImageDrawable(iconOff);
            firstIcon.setImageDrawable(iconOff);
            secondIcon.setImageDrawable(iconOff);
        }

        firstPushEnabled = PreferenceUtils.getBoolean(this, "first_push", true);
        secondPushEnabled = PreferenceUtils.getBoolean(this, "second_push", true);
        airPolluteEnabled = PreferenceUtils.getBoolean(this, "is_push_air_pollute", true);
        if(airPolluteEnabled)
        {
            if(pushEnabled)
            {
                airPolluteIcon.setImageDrawable(iconOn);
            }
        }
        if(firstPushEnabled)
        {
            if(pushEnabled)
            {
                firstIcon.setImageDrawable(iconOn);
            }
        }

        if(secondPushEnabled)
        {
            if(pushEnabled)
            {
                secondIcon.setImageDrawable(iconOn);
            }
        }

        // Cities whose code starts with a lowercase letter or that are level 4 are not counted as push cities
        int count = 0;
        for(DistrictBO city : CityManager.getInstance().cityList)
        {
            if(city.getCode().charAt(0) >= 'a' && city.getCode().charAt(0) <= 'z' || "4".equals(city.getLevel()))
            {
                count++;
            }
        }
        // An empty city list gives 0 == 0 and shows "无". With two cities, one whose code starts
        // with 'w' and one of level "4", count is 2 == 2 and the label also reads "无". If any city
        // fails both tests, the stored "push.city" name is shown instead.
        if(count == CityManager.getInstance().cityList.size())
        {
            cityText.setText("无");
        }
        else
        {
            cityText.setText(AppPreferences.getString(this, "push.city", ""));
        }

        newsPushEnabled = PreferenceUtils.getBoolean(this, "news_push_setting", true);
        // The news icon is lit only when both the master switch and its own flag are on.
        if(pushEnabled && newsPushEnabled)
        {
            newsIcon.setImageDrawable(iconOn);
        }

    }

    /**
     * Looks up the rows, icons and city label and registers this activity as click listener;
     * onClick dispatches on the view id, so only the ids it handles (the city arrow and the five
     * icons) change any state.
     */
    private void bindViews()
    {
        airPolluteLayout = (RelativeLayout) findViewById(R.id.rl_air_pollute);
        notifyLayout = (RelativeLayout) findViewById(R.id.rl_notify);
        notifyLayout.setOnClickListener(this);
        notifyFirstLayout = (RelativeLayout) findViewById(R.id.rl_notify_first);
        notifySecLayout = (RelativeLayout) findViewById(R.id.rl_notify_sec);

        notifyFirstLayout.setOnClickListener(this);
        notifySecLayout.setOnClickListener(this);


        goCityIcon = (ImageView) findViewById(R.id.iv_go_city);
        goCityIcon.setOnClickListener(this);

        airPolluteIcon = (ImageView) findViewById(R.id.iv_air_pollute);
        pushIcon = (ImageView) findViewById(R.id.iv_tuisong);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        secondIcon = (ImageView) findViewById(R.id.iv_sec);


        airPolluteIcon.setOnClickListener(this);
        firstIcon.setOnClickListener(this);
        secondIcon.setOnClickListener(this);
        pushIcon.setOnClickListener(this);


        cityText = (TextView) findViewById(R.id.tv_city);

        newsLayout = (RelativeLayout) findViewById(R.id.rl_news);
        newsIcon = (ImageView) findViewById(R.id.iv_news);
        newsIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_go_city:
                Intent intent = new Intent(this, PushCityListActivity.class);
                startActivityForResult(intent, SELECT_PUSH_CITY);
                MobclickAgent.c(this, "E9");
                Utils.reportEvent("E9");
                break;
            case R.id.iv_air_pollute:
                // Turning air-pollution alerts on also forces the master switch on and resumes
                // JPush; turning them off leaves the master switch and the other switches as they
                // are.
                airPolluteEnabled = !airPolluteEnabled;
                PreferenceUtils.putBoolean(PushSettingActivity.this, "is_push_air_pollute", airPolluteEnabled);
                if (airPolluteEnabled)
                {
                    MobclickAgent.c(this, "E7");
                    Utils.reportEvent("E7");
                    pushEnabled = true;
                    PreferenceUtils.putBoolean(PushSettingActivity.this, "need_push", true);
                    airPolluteIcon.setImageDrawable(iconOn);
                    if (pushEnabled)
                    {
                        pushIcon.setImageDrawable(iconOn);
                        JPushInterface.resumePush(getApplicationContext());
                    }
                } else
                {
                    MobclickAgent.c(this, "E8");
                    Utils.reportEvent("E8");
                    airPolluteIcon.setImageDrawable(iconOff);
                }
                break;
            case R.id.iv_tuisong:
            {
                // The master switch copies its new value into the air-pollution, first and second
                // flags, both in memory and in preferences, so switching it back on re-enables all
                // three; the news flag is not touched. Enabling also resets the window to hours 6
                // to 21.
                pushEnabled = !pushEnabled;
                PreferenceUtils.putBoolean(PushSettingActivity.this, "is_push_air_pollute", pushEnabled);
                PreferenceUtils.putBoolean(PushSettingActivity.this, "need_push", pushEnabled);
                PreferenceUtils.putBoolean(PushSettingActivity.this, "first_push", pushEnabled);
                PreferenceUtils.putBoolean(PushSettingActivity.this, "second_push", pushEnabled);
                firstPushEnabled = secondPushEnabled = airPolluteEnabled = pushEnabled;
                if (pushEnabled)
                {
                    MobclickAgent.c(this, "E1");
                    Utils.reportEvent("E1");
                    JPushInterface.resumePush(getApplicationContext());
                    setPushTime(6, 21);

                    airPolluteIcon.setImageDrawable(iconOn);
                    pushIcon.setImageDrawable(iconOn);
                    firstIcon.setImageDrawable(iconOn);
                    secondIcon.setImageDrawable(iconOn);
                } else
                {
                    MobclickAgent.c(this, "E2");
                    Utils.reportEvent("E2");
                    JPushInterface.stopPush(getApplicationContext());
                    airPolluteIcon.setImageDrawable(iconOff);
                    pushIcon.setImageDrawable(iconOff);
                    firstIcon.setImageDrawable(iconOff);
                    secondIcon.setImageDrawable(iconOff);
                }
            }
                break;
            case R.id.iv_first:
                // With the second slot, the two flags give the window: both on gives 6–21, only
                // first gives 6–12, only second gives 12–21, and neither stops JPush and clears
                // the master flag. For example, with second off, turning first on calls
                // setPushTime(6, 12).
                firstPushEnabled = !firstPushEnabled;
                PreferenceUtils.putBoolean(PushSettingActivity.this, "first_push", firstPushEnabled);
                if (firstPushEnabled)
                {
                    MobclickAgent.c(this, "E3");
                    Utils.reportEvent("E3");
                    firstIcon.setImageDrawable(iconOn);
                    pushEnabled = true;
                    PreferenceUtils.putBoolean(PushSettingActivity.this, "need_push", true);
                    if (pushEnabled)
                    {
                        pushIcon.setImageDrawable(iconOn);
                        JPushInterface.resumePush(getApplicationContext());
                    }
                    if (secondPushEnabled)
                    {
                        setPushTime(6, 21);
                    } else
                    {
                        setPushTime(6, 12);
                    }
                } else
                {
                    MobclickAgent.c(this, "E4");
                    Utils.reportEvent("E4");
                    firstIcon.setImageDrawable(iconOff);
                    if (secondPushEnabled)
                    {
                        setPushTime(12, 21);
                    } else
                    {
                        JPushInterface.stopPush(getApplicationContext());
                        pushIcon.setImageDrawable(iconOff);
                        PreferenceUtils.putBoolean(PushSettingActivity.this, "need_push", false);
                        pushEnabled = false;
                    }
                }
                break;
            case R.id.iv_sec:
                // Mirror of the first-slot case with the roles swapped; for example, with first
                // off, turning second on calls setPushTime(12, 21).
                secondPushEnabled = !secondPushEnabled;
                PreferenceUtils.putBoolean(PushSettingActivity.this,"second_push",secondPushEnabled);
                if (secondPushEnabled){
                    MobclickAgent.c(this, "E5");
                    Utils.reportEvent("E5");
                    pushEnabled = true;
                    PreferenceUtils.putBoolean(PushSettingActivity.this, "need_push", true);
                    secondIcon.setImageDrawable(iconOn);
                    if (pushEnabled){
                        pushIcon.setImageDrawable(iconOn);
                        JPushInterface.resumePush(getApplicationContext());
                    }
                    if (firstPushEnabled) {
                        setPushTime(6, 21);
                    } else {
                        setPushTime(12,21);
                    }
                }else {
                    MobclickAgent.c(this, "E6");
                    Utils.reportEvent("E6");
                    secondIcon.setImageDrawable(iconOff);
                    if (firstPushEnabled){
                        setPushTime(6,12);
                    }else{
                        JPushInterface.stopPush(getApplicationContext());
                        pushIcon.setImageDrawable(iconOff);
                        PreferenceUtils.putBoolean(PushSettingActivity.this,"need_push", false);
                        pushEnabled = false;
                    }
                }
                break;
            case R.id.iv_news:
                // Like air pollution, enabling news forces the master switch on and disabling it
                // leaves the master switch alone; unlike the other switches, it reports no
                // analytics event.
                newsPushEnabled = !newsPushEnabled;
                PreferenceUtils.putBoolean(this, "news_push_setting", newsPushEnabled);
                if(newsPushEnabled)
                {
                    pushEnabled = true;
                    PreferenceUtils.putBoolean(PushSettingActivity.this, "need_push", true);
                    newsIcon.setImageDrawable(iconOn);
                    if(pushEnabled)
                    {
                        pushIcon.setImageDrawable(iconOn);
                        JPushInterface.resumePush(getApplicationContext());
                    }
                }
                else
                {
                    newsIcon.setImageDrawable(iconOff);
                }

                break;
        }
    }

    /**
     * Limits JPush delivery to every day of the week, 0 through 6, between the given start and end
     * hours; the callers here pass hours 6, 12 or 21.
     */
    public void setPushTime(int start, int end)
    {
        Set<Integer> set = new HashSet<Integer>();
        set.add(0);
        set.add(1);
        set.add(2);
        set.add(3);
        set.add(4);
        set.add(5);
        set.add(6);
        JPushInterface.setPushTime(getApplicationContext(), set, start, end);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, so closing the city list any other way leaves the tags
        // unchanged.
        if(resultCode == Activity.RESULT_OK)
        {
            switch(requestCode)
            {
                case SELECT_PUSH_CITY:
                    // Builds four tags from the code stored under "push.city.code", one per
                    // prefix: a code x gives "tag_x", "tag_alert_x", "tag_airpollute_x" and
                    // "tag_news_x". An empty stored code still yields the bare prefixes.
                    String cityid = PreferenceUtils.getString(this, "push.city.code", "");
                    LocationHelper.setCityCode(c.c, cityid);
                    BaseApplication.opreateNotification("tag_" + cityid, "tag_alert_" + cityid, "tag_airpollute_" + cityid, "tag_news_" + cityid);
                    break;
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // Reports OK to the starting activity before closing, so leaving by Back always returns
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This also runs right after onCreate; the label shows the stored "push.city" value
        // unless refreshSwitchStates set "无".
        if (!"无".equals(cityText.getText().toString()))
        {
            cityText.setText(AppPreferences.getString(this,"push.city",""));
        }
    }
}
