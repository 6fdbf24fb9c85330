/*
 * Shows one weather alert passed in by the launching Intent: a color icon picked from the alert
 * title, the title, the detail text and the city name, over a background that follows the current
 * weather and hour. When the Intent carries a forecast, the background is applied at once.
 * Otherwise an analytics event is logged, the city is looked up by name in the city list, and a
 * presenter is asked for its forecast. That forecast reaches initData, which applies the
 * background. The background comes from getCurrentWeather, which picks a weather string, and
 * setWeatherBackground, which maps it to a drawable.
 */
package com.cyralin.weatherexpress.business.weatherdetail.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Alert;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.WeatherDetailContract;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.presenter.WeatherDetailPresenter;
import com.cyralin.weatherexpress.manager.CityManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * Description: 预警页面
 *
 */

public class AlertActivity extends BaseStatusBarActivity implements View.OnClickListener,
        WeatherDetailContract.WeatherDetailView {

    private RelativeLayout titleLayout;
    private ImageView backButton, shareButton;
    private ImageView alertImage;
    private TextView areaText;
    private TextView alertTitleText, alertDetailText;
    private RelativeLayout rootView;

    /**
     * The alert, city name and forecast come from Intent extras; district and presenter are set
     * only when the forecast is missing and has to be fetched.
     */
    private String cityName;
    private WeatherBean weatherBean;
    private Alert alertData;
    private DistrictBO district;
    private WeatherDetailPresenter presenter;

    /**
     * True when no forecast came with the Intent; besides starting a fetch, it keeps the alert
     * time out of the detail text.
     */
    private boolean weatherMissing = false;
    /**
     * Holds the last background chosen; it starts as the cloudy-day drawable, and a weather kind
     * that matches no branch leaves it unchanged.
     */
    private int backgroundResId = R.drawable.w_bg_duoyun;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);

        // Views must be bound first because bindAlert writes to them and may set the root
        // background.
        initView();
        bindAlert();
    }

    private void bindAlert() {
        Intent intent = getIntent();
        if (intent != null) {
            alertData = (Alert) intent.getSerializableExtra("alert.data");
            cityName = intent.getStringExtra("city_name");
            weatherBean = (WeatherBean) intent.getSerializableExtra("weatherbean");
        }
        // With no forecast the background is not set here; it stays as the layout gives it until
        // initData receives a bean.
        if (weatherBean == null) {
            weatherMissing = true;
            MobclickAgent.onEvent(this, "TS—warn");
            com.cyralin.weatherexpress.utils.Utils.reportEvent("TS—warn");
            presenter = new WeatherDetailPresenter(this);
            // Matches the exact area name. The loop does not stop at a hit, so with duplicate
            // names the last entry wins; a null or unknown name leaves district null, and no
            // request is sent.
            if (CityManager.getInstance().cityList.size() > 0) {
                for (int i = 0; i < CityManager.getInstance().cityList.size(); i++) {
                    if (cityName != null && cityName.equals(CityManager.getInstance()
                            .cityList.get(i).getArea_name())) {
                        district = CityManager.getInstance()
                                .cityList.get(i);
                    }
                }
            }
            if (district != null) {
                presenter
                        .requestWeather(district.getCode());
            }
        } else {
            weatherMissing = false;
            applyBackground();
        }

        // The icon follows the color word in the title, checked blue, orange, yellow, then red; a
        // title with none of them keeps the layout's image.
        if (alertData != null) {
            if (alertData.getAlert_title().contains("蓝色")) {
                alertImage.setImageResource(R.drawable.blue_big);
            } else if (alertData.getAlert_title().contains("橙色")) {
                alertImage.setImageResource(R.drawable.orange_big);
            } else if (alertData.getAlert_title().contains("黄色")) {
                alertImage.setImageResource(R.drawable.yellow_big);
            } else if (alertData.getAlert_title().contains("红色")) {
                alertImage.setImageResource(R.drawable.red_big);
            }
            alertTitleText.setText(alertData.getAlert_title());
            // Two full-width spaces indent the paragraph; the alert time is put before the text
            // only when a forecast came with the Intent.
            if (weatherMissing) {
                alertDetailText.setText("　　" + alertData.getAlert_info());
            } else {
                alertDetailText.setText("　　" + alertData.getAlert_time() + alertData.getAlert_info());
            }
        }
        // Set even when no alert came, so the city name still shows.
        areaText.setText(cityName);
    }

    @Override
    public void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.share_weather);

        alertImage = (ImageView) findViewById(R.id.iv_image);
        areaText = (TextView) findViewById(R.id.tv_area);
        alertTitleText = (TextView) findViewById(R.id.tv_alert_title);
        alertDetailText = (TextView) findViewById(R.id.tv_alert_detail);
        rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        configContentBellowStatusBarView(titleLayout, this);

        backButton.setOnClickListener(this);
        // Taps on the image reach onClick but fall to the default case, so only the back button
        // acts.
        alertImage.setOnClickListener(this);
    }

    @Override
    public void setPresenter(WeatherDetailContract.WeatherDetailPresenter presenter) {

    }

    @Override
    public Activity getAc() {
        return null;
    }

    @Override
    public void initData(WeatherBean weatherBean) {
        // A null bean is ignored, so a failed fetch leaves the current background in place.
        if (weatherBean == null) {
            return;
        }
        this.weatherBean = weatherBean;
        applyBackground();
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void failed() {

    }

    @Override
    public void getConstellationSuccess(ConstellationBean bean) {

    }

    @Override
    public void getConstellationFailed(Throwable throwable) {

    }

    /**
     * Background depends on both the weather string and the hour; an empty weather string matches
     * no branch and keeps backgroundResId.
     */
    private void applyBackground() {
        String weatherKind = getCurrentWeather();
        int bgId = setWeatherBackground(weatherKind);
        rootView.setBackgroundResource(bgId);
    }

    /**
     * Branches run top to bottom and the first match wins; some compare with equals and some with
     * contains, so compound kinds such as thunder variants still match. Day images apply for hours
     * 7 to 17, night images otherwise, and thunder has a single image. Example: at 20:00, a kind
     * containing the overcast string gives w_bg_yin_night.
     */
    public int setWeatherBackground(String weatherKind) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (weatherKind.equals(getString(R.string.weather_qing))) {
            if (hour > 6 && hour < 18) {
                backgroundResId = R.drawable.w_bg_duoyun;
            } else {
                backgroundResId = R.drawable.w_bg_night;
            }
        } else if (weatherKind.equals(getString(R.string.weather_cloudy))) {
            if (hour > 6 && hour < 18) {
                backgroundResId = R.drawable.w_bg_duoyun;
            } else {
                backgroundResId = R.drawable.w_bg_duoyun_night;
            }
        } else if (weatherKind.contains(getString(R.string.weather_overcast))) {
            if (hour > 6 && hour < 18) {
                backgroundResId = R.drawable.w_bg_yin;
            } else {
                backgroundResId = R.drawable.w_bg_yin_night;
            }
        } else if (weatherKind.contains(getString(R.string.weather_leizhenyu))
                || weatherKind.equals(getString(R.string.weather_leizhenyu_binbao))
                || weatherKind.contains(getString(R.string.weather_lightning))) {
            backgroundResId = R.drawable.w_bg_lei;
        } else if (weatherKind.equals(getString(R.string.weather_zhenyu))
                || weatherKind.equals(getString(R.string.weather_xiaoyu))
                || weatherKind.equals(getString(R.string.weather_zhongyu))
                || weatherKind.equals(getString(R.string.weather_dayu))
                || weatherKind.equals(getString(R.string.weather_baoyu))
                || weatherKind.equals(getString(R.string.weather_dadaobaoyu))
                || weatherKind.equals(getString(R.string.weather_tedabaoyu))
                || weatherKind.equals(getString(R.string.weather_dongyu))
                || weatherKind.equals(getString(R.string.weather_xiaodaozhongyu))
                || weatherKind.equals(getString(R.string.weather_zhongdaodayu))
                || weatherKind.equals(getString(R.string.weather_dadaobaoyu))
                || weatherKind.equals(getString(R.string.weather_baoyudaodabaoyu))
                || weatherKind.equals(getString(R.string.weather_dabaoyudaoteda))) {
            if (hour > 6 && hour < 18) {
                backgroundResId = R.drawable.w_bg_yu;
            } else {
                backgroundResId = R.drawable.w_bg_yu_night;
            }
        } else if (weatherKind.equals(getString(R.string.weather_yujiaxue))
                || weatherKind.equals(getString(R.string.weather_zhenxue))
                || weatherKind.equals(getString(R.string.weather_xiaoxue))
                || weatherKind.equals(getString(R.string.weather_zhongxue))
                || weatherKind.equals(getString(R.string.weather_daxue))
                || weatherKind.equals(getString(R.string.weather_baoxue))
                || weatherKind.equals(getString(R.string.weather_xiaodaozhongxue))
                || weatherKind.equals(getString(R.string.weather_zhongdaodaxue))
                || weatherKind.equals(getString(R.string.weather_dadaobaoxue))) {
            if (hour > 6 && hour < 18) {
                backgroundResId = R.drawable.w_bg_xue;
            } else {
                backgroundResId = R.drawable.w_bg_xue_night;
            }
        } else if (weatherKind.equals(getString(R.string.weather_fuchen))
                || weatherKind.equals(getString(R.string.weather_yangsha))
                || weatherKind.equals(getString(R.string.weather_qiangshachenbao))
                || weatherKind.contains(getString(R.string.weather_mai))
                || weatherKind.contains(getString(R.string.weather_sha)) || weatherKind.contains("尘")) {
            if (hour > 6 && hour < 18) {
                backgroundResId = R.drawable.w_bg_mai;
            } else {
                backgroundResId = R.drawable.w_bg_mai_night;
            }
        } else if (weatherKind.contains(getString(R.string.weather_fog))) {
            if (hour > 6 && hour < 18) {
                backgroundResId = R.drawable.w_bg_fog;
            } else {
                backgroundResId = R.drawable.w_bg_fog_night;
            }
        }
        // The result is also stored in backgroundResId, so the next unmatched kind reuses it.
        return backgroundResId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the hourly entry at the current hour's index (0 to 23) of today's 24-hour list if it
     * has text. Otherwise it returns today's day summary for hours 6 to 17, or the night summary
     * for other hours, and an empty string when neither has text. Example: at 14:00 with an empty
     * hourly entry, the day summary is used.
     */
    private String getCurrentWeather() {
        String currentWeather = "";
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (weatherBean != null && weatherBean.getToday_24() != null && weatherBean.getToday_24().get(hour) != null) {
            currentWeather = weatherBean.getToday_24().get(hour).getWeather();
            if (!TextUtils.isEmpty(currentWeather)) {
                return currentWeather;
            }
        }

        if (hour >= 6 && hour < 18) {
            if (weatherBean != null && weatherBean.getToday() != null && !TextUtils.isEmpty(weatherBean.getToday()
                    .getWeather_day())) {
                return weatherBean.getToday().getWeather_day();
            }
        } else {
            if (weatherBean != null && weatherBean.getToday() != null && !TextUtils.isEmpty(weatherBean.getToday()
                    .getWeather_night())) {
                return weatherBean.getToday().getWeather_night();
            }
        }

        return "";
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
