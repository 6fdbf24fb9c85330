/*
 * Shows one day's weather detail in a pull-to-refresh XListView backed by WeatherDetailAdapter,
 * and sets the hosting TodAndTomWeatherDetailActivity's background from forecast text. onCreate
 * reads the weather, district and refresh time from the arguments. onCreateView builds a
 * presenter, inflates and initialises the view once per instance, and registers two broadcast
 * receivers that onDestroyView and onDestroy unregister. A pull asks the presenter for the
 * district's weather, and initData takes a new WeatherBean into the adapter and stores the refresh
 * time in preferences. Ad broadcasts copy ad data into the adapter's ad bean and redraw the ad row
 * only while the fragment is visible and that row is on screen.
 */
package com.cyralin.weatherexpress.business.weatherdetail.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oa.eastfirst.util.PreferenceUtils;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.CommonUtil;
import com.oa.eastfirst.util.Utils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TodayBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.presenter.WeatherDetailPresenter;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.WeatherDetailContract;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.adapter.WeatherDetailAdapter;
import com.cyralin.weatherexpress.business.weatherdetail.view.activity.TodAndTomWeatherDetailActivity;
import com.cyralin.weatherexpress.entity.WeatherAdBean;
import com.cyralin.weatherexpress.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * description：今天/明天天气详情界面
 */
public class BaseDayWeatherDetailFragment extends Fragment implements WeatherDetailContract.WeatherDetailView, XListView.XListViewListener {

    /**
     * Kept across view recreation, so inflation and initView run once per fragment instance while
     * later onCreateView calls return the same view.
     */
    private View rootView;
    private boolean needDealData = false;
    private boolean initialized = true;
    private XListView listView;
    /**
     * Read from the "dayindex" argument, passed to the adapter and appended to the "refreshtoday"
     * preference key, so each day index keeps its own refresh timestamp.
     */
    private int dayIndex;
    private WeatherBean weather;
    private DistrictBO district;
    private long refreshTime;
    private WeatherDetailAdapter adapter;
    private TodAndTomWeatherDetailActivity weatherActivity;
    private WeatherDetailPresenter presenter;
    private BroadcastReceiver adReceiver;
    /**
     * List position of the ad row; it is checked against the visible range before an ad is loaded
     * or redrawn.
     */
    private int adPosition = 3;
    private boolean visibleToUser;
    private Handler handler = new Handler();
    private boolean refreshing = false;
    private BroadcastReceiver hideAdReceiver;
    /**
     * Set from outside through setAdPending and cleared by handleAdBroadcast when the ad row is
     * redrawn.
     */
    private boolean adPending = false;
    private StatusBarHelper helper;
    private static final int STATUS_LOADING = 0x01;
    private static final int STATUS_DONE = 0x02;
    private int retryCount = 1;
    private boolean hasLoaded = false;

    @Override
    public void setPresenter(Object presenter) {
        // The argument must implement WeatherDetailContract.Presenter, otherwise the cast throws
        // ClassCastException.
        attachPresenter((WeatherDetailContract.Presenter) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        // Without arguments every field keeps its default, so dayIndex is 0 and weather and
        // district stay null.
        if (argument != null) {
            dayIndex = argument.getInt("dayindex");
            weather = (WeatherBean) argument.getSerializable("weathernean");
            district = (DistrictBO) argument.getSerializable("distric");
            refreshTime = argument.getLong("refreshtime", 0L);
            // needDealData is only taken over when a weather bean was passed.
            if (weather != null) {
                needDealData = weather.isNeedDealData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new presenter is made on every view creation, even when the cached rootView is reused.
        presenter = new WeatherDetailPresenter(this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_today, null);
            initView();
        } else {
            // A reused view may still hang on its previous container; a View can have only one
            // parent, so it must be detached before the framework adds it again.
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }

        // The host must be TodAndTomWeatherDetailActivity or this cast throws.
        weatherActivity = (TodAndTomWeatherDetailActivity) getActivity();
        // Registered on each view creation and unregistered in onDestroyView, so registrations
        // follow the view's lifecycle.
        registerAdReceiver();
        registerHideAdReceiver();

        initialized = true;
        return rootView;
    }

    public XListView getListView() {
        return listView;
    }

    @Override
    public void initView() {
        listView = (XListView) rootView.findViewById(R.id.rv_weather);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        // Built from the argument weather, which may still be null here.
        adapter = new WeatherDetailAdapter(weather, getActivity(), dayIndex);
        adapter.setRefreshTime(refreshTime);
        adapter.setDistrict(district);
        adapter.setShowedAd(BaseApplication.mShowedAd);
        listView.setAdapter(adapter);
        TodAndTomWeatherDetailActivity activity = (TodAndTomWeatherDetailActivity) getActivity();
        // Day index 0 takes the background from tomorrow's day or night text; any other index uses
        // the current hour's weather today.
        if (dayIndex == 0) {// 背景使用明天的天气
            activity.setBackGround(getTomorrowWeatherText());
        } else {// 背景使用今天当前的天气
            activity.setBackGround(getCurrentWeatherText());
        }
    }

    public void attachPresenter(WeatherDetailContract.Presenter presenter) {
    }

    @Override
    public void initData(WeatherBean weatherBean) {
        // The field and the adapter take the new bean even when it is null.
        weather = weatherBean;
        if (weatherBean != null) {
            TodayBean today = weatherBean.getToday();
            if (today != null) {
                // Uses the default locale; when the device date formatted this way differs from
                // today.getDate_y(), the data is for another day and is flagged with needDealData
                // true, else false.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                String time = format.format(new Date());

                if (!time.equals(today.getDate_y())) {
                    weatherBean.setNeedDealData(true);
                } else {
                    weatherBean.setNeedDealData(false);
                }
            }
        }

        adapter.setWeatherBean(weatherBean);
        listView.stopRefresh();
        // 保存更新时间
        PreferenceUtils.putLong(getActivity(), "refreshtoday" + dayIndex, System.currentTimeMillis());

    }

    @Override
    public void getConstellationSuccess(ConstellationBean con) {

    }

    @Override
    public void getConstellationFailed(Throwable throwable) {

    }

    @Override
    public Activity getAc() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Offline, the toast is shown and the refresh header is stopped, yet the request below is
        // still made when a district exists.
        if (!Utils.isNetworkAvailable(getActivity())) {
            CommonUtil.showToast(getActivity(), "请检查网络连接");
            listView.stopRefresh();
        }
        // The request needs the district code, so with no district nothing is sent.
        if (district != null) {
            presenter.requestWeather(district.getCode());

        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void failed() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            if (weatherActivity == null) {
                weatherActivity = (TodAndTomWeatherDetailActivity) getActivity();
            }
            if (weatherActivity != null) {
                if (isPositionVisible(adPosition, listView)) {
                    weatherActivity.loadAd();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterAdReceiver();
        unregisterHideAdReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterAdReceiver();
        unregisterHideAdReceiver();
    }

    private String getCurrentTimeText() {
        // Formats like "03-07 14:05" with the China locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 判断刷新是否过期（超过5分钟）
     */
    private boolean isRefreshExpired() {
        // 300000 ms is five minutes; with a stored time of 1000000 and a current time of 1299000
        // the gap is 299000, so it is not expired and the list is only redrawn. A time never
        // stored reads as 0, so the check is true.
        boolean isRefreshExpired = false;
        long refreshTime = PreferenceUtils.getLong(getActivity(), "refreshtoday" + dayIndex, 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - refreshTime >= 300000L) {
            isRefreshExpired = true;
        } else {
            adapter.notifyDataSetChanged();
        }
        return isRefreshExpired;
    }

    public void setAdPending(boolean adPending) {
        this.adPending = adPending;
    }

    private void registerAdReceiver() {
        // Listens for "ad_broadcast_filter" and reads the WeatherAdBean from the "ad_weather_bean"
        // extra; a missing extra gives null, which handleAdBroadcast ignores.
        adReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WeatherAdBean weatherAdBean = (WeatherAdBean) intent.getSerializableExtra("ad_weather_bean");
                handleAdBroadcast(weatherAdBean);
            }
        };

        IntentFilter intentFilter = new IntentFilter("ad_broadcast_filter");
        if (getContext() != null) {
            registerAppReceiver(getContext(), adReceiver, intentFilter);
        }
    }

    private void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 (TIRAMISU) the receiver is registered as not exported, so broadcasts
        // from other apps do not reach it; apps targeting Android 14 must pass such a flag for
        // these custom actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void handleAdBroadcast(WeatherAdBean weatherAdBean) {
        // Type 1 takes the ad's own data, resets the clicked flag and turns the round ad on; types
        // 2 and 3 take the DSP bean with the round ad off; any other type changes nothing. When
        // the fragment is hidden or the row is off screen, only the ad bean is updated.
        if (weatherAdBean != null && adapter != null) {
            int type = weatherAdBean.getShowAdType();
            if (1 == type) {
                adapter.getAdBean().setOwnADData(weatherAdBean.getOwnADData());
                adapter.getAdBean().setHas_clicked(false);
                adapter.getAdBean().setShowAd(true);
                adapter.getAdBean().setShowRoundAd(true);
                adapter.getAdBean().setShowAdType(1);
                if (visibleToUser) {
                    if (isPositionVisible(adPosition, listView)) {
                        adPending = false;
                        if (!adPending) {
                            // Redraws just the ad row instead of the whole list.
                            adapter.refreshAdItem(listView, adPosition);
                        }

                        adPending = false;
                    }
                }

            } else if (weatherAdBean.getShowAdType() == 2) {
                adapter.getAdBean().setDspBean(weatherAdBean.getDspBean());
                adapter.getAdBean().setShowAd(true);
                adapter.getAdBean().setShowRoundAd(false);
                adapter.getAdBean().setShowAdType(2);
                if (visibleToUser) {
                    if (isPositionVisible(adPosition, listView)) {
                        adPending = false;
                        if (!adPending) {
                            adapter.refreshAdItem(listView, adPosition);
                        }
                        adPending = false;
                    }
                }
                

            } else if (weatherAdBean.getShowAdType() == 3) {
                adapter.getAdBean().setDspBean(weatherAdBean.getDspBean());
                adapter.getAdBean().setShowAd(true);
                adapter.getAdBean().setShowRoundAd(false);
                adapter.getAdBean().setShowAdType(3);
                if (visibleToUser) {
                    if (isPositionVisible(adPosition, listView)) {
                        adPending = false;
                        if (!adPending) {
                            adapter.refreshAdItem(listView, adPosition);
                        }
                        adPending = false;
                    }
                }
            }
        }
    }

    private void unregisterAdReceiver() {
        // The reference is only cleared when a context exists, so without one the receiver stays
        // referenced.
        if (adReceiver != null) {
            if (getContext() != null) {
                getContext().unregisterReceiver(adReceiver);
                adReceiver = null;
            }
        }
    }

    private boolean isPositionVisible(int position, ListView listView) {
        if (listView != null) {
            // Bounds are inclusive: with rows 0 to 2 visible, position 3 is off screen and the
            // result is false.
            if (position >= listView.getFirstVisiblePosition()
                    && position <= listView.getLastVisiblePosition()) {
                return true;
            }
        }
        return false;
    }

    public void registerHideAdReceiver() {
        // Redraws the whole list so the rows pick up the adapter's current ad state.
        hideAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Registered with the same not-exported rule as the ad receiver.
        IntentFilter intentFilter = new IntentFilter("todtom_hideAd");
        if (getContext() != null) {
            registerAppReceiver(getContext(), hideAdReceiver, intentFilter);
        }
    }

    private void unregisterHideAdReceiver() {
        if (getContext() != null && hideAdReceiver != null) {
            getContext().unregisterReceiver(hideAdReceiver);
            hideAdReceiver = null;
        }
    }

    private String getCurrentWeatherText() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String weatherText = "";
        // The hour indexes today_24; at 14:xx entry 14 is used if the list holds at least 15 items
        // and that entry's text is non-empty.
        if (weather != null && weather.getToday_24() != null && weather.getToday_24().size() > hour && weather.getToday_24().get(hour) != null) {
            String hourWeather = weather.getToday_24().get(hour).getWeather();
            if (!TextUtils.isEmpty(hourWeather)) {
                return hourWeather;
            }
        }
        // Fallback: hours 6 to 17 take today's day text, all others the night text, and an empty
        // string when neither is set.
        if (hour >= 6 && hour < 18) {
            if (weather != null && weather.getToday() != null && !TextUtils.isEmpty(weather.getToday().getWeather_day())) {
                weatherText = weather.getToday().getWeather_day();
            }
        } else {
            if (weather != null && weather.getToday() != null && !TextUtils.isEmpty(weather.getToday().getWeather_night())) {
                weatherText = weather.getToday().getWeather_night();
            }
        }
        return weatherText;
    }

    private String getTomorrowWeatherText() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String weatherText = "";
        // Tomorrow has no hourly lookup; the current hour alone picks the day text (6 to 17) or
        // the night text, returning an empty string when the chosen text is missing.
        if (hour >= 6 && hour < 18) {
            if (weather != null && weather.getTomorrow() != null && !TextUtils.isEmpty(weather.getTomorrow().getWeather_day())) {
                weatherText = weather.getTomorrow().getWeather_day();
            }
        } else {
            if (weather != null && weather.getTomorrow() != null && !TextUtils.isEmpty(weather.getTomorrow().getWeather_night())) {
                weatherText = weather.getTomorrow().getWeather_night();
            }
        }
        return weatherText;
    }

}
