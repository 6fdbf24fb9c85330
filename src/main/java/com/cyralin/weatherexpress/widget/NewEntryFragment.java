/*
 * Shows a news page whose back button returns MainActivity's ViewPager to its first item. A
 * weather strip sits above a container that receives a NewsFragment. Each time setUserVisibleHint
 * reports the page visible, it records an analytics event, adds the news fragment on the first
 * such call only, and redraws the strip from the last city held by CityManager. The
 * FragmentManager and transaction kept when the news fragment is added are reused in onDestroy to
 * remove it.
 */
package com.cyralin.weatherexpress.widget;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.news.ui.NewsFragment;
import com.oa.eastfirst.util.DimenUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.activity.MainActivity;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.view.helper.WeatherIconMapper;
import com.cyralin.weatherexpress.business.weatherdetail.view.helper.TemperatureFormatter;
import com.cyralin.weatherexpress.manager.CityManager;
import com.cyralin.weatherexpress.utils.AppPreferences;
import com.cyralin.weatherexpress.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻页入口，以Fragment外挂的形式展示新闻内容
 */

public class NewEntryFragment extends Fragment implements View.OnClickListener{

    private View newsContainer;
    private TextView weatherText;
    private TextView backView;
    private ImageView weatherIcon;
    /**
     * Status bar height in pixels. It is read in onCreateView before initViews so the news area
     * can be pushed below the status bar, and it stays 0 when no activity is attached.
     */
    private int statusBarHeight;
    /**
     * Kept from showNewsFragment so onDestroy can open a new transaction on the same manager. A
     * non-null fragmentTransaction marks that the news fragment was added.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private NewsFragment newsFragment;
    private View newsContainerRoot;
    /**
     * Set once the news fragment has been added, which stops setUserVisibleHint from adding
     * another NewsFragment on later visible calls.
     */
    private boolean newsShown = false;
    private static final String CLICK_COUNT_KEY = "count_of_click_enter";
    private boolean needNews = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_news_entrance, container, false);
        if (getActivity() != null) {
            // Must run before initViews, which reads statusBarHeight for the container margin.
            statusBarHeight = Utils.getStatusBarHeight(getActivity());
            DimenUtils.init(getActivity());
        }
        initViews(rootView);
        return rootView;
    }

    /**
     * Creates a fresh NewsFragment with its theme set and adds it into news_fragment_container in
     * one transaction, using getFragmentManager rather than the child manager. With no activity
     * attached it does nothing and leaves newsShown false, so a later visible call tries again.
     */
    private void showNewsFragment() {
        if (getActivity() != null) {
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            newsFragment = new NewsFragment();
            newsFragment.setThemeResId(R.style.last_show_news);
            fragmentTransaction.add(R.id.news_fragment_container, newsFragment);
            fragmentTransaction.show(newsFragment);
            fragmentTransaction.commit();
            newsShown = true;
        }
    }

    private void initViews(View rootView) {
        newsContainer = rootView.findViewById(R.id.news_fragment_container);
        newsContainerRoot = rootView.findViewById(R.id.news_fragment_container_root);

        // Replaces the root container's params with match-parent in both directions and a top
        // margin equal to the status bar height; for example, a 72px status bar gives a 72px gap
        // above the news area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        newsContainerRoot.setLayoutParams(layoutParams);

        backView = (TextView) rootView.findViewById(R.id.tv_back);
        weatherIcon = (ImageView) rootView.findViewById(R.id.iv_weather);
        weatherText = (TextView) rootView.findViewById(R.id.tv_weather);
        backView.setOnClickListener(this);
        if (getActivity() != null) {
            // Reads the stored flag under key news_needry, which defaults to true when unset.
            needNews = AppPreferences.getBoolean(getActivity(), "news_needry", true);
        }

    }

    /**
     * Shows the icon and temperature for the last entry of CityManager's weather list and district
     * list. isNeedDealData selects tomorrow's data instead of today's. Districts whose code starts
     * with jd or gj use the daily forecast and show a day/night range; other districts read the
     * hourly list at the current hour. Hours 7 to 17 choose the day icon and every other hour the
     * night icon, so 6 and 18 both show night.
     */
    private void updateWeatherInfo() {
        if (CityManager.getInstance().cityWeatherList != null && CityManager.getInstance().districtList != null) {
            WeatherBean weatherBean = CityManager.getInstance().cityWeatherList.get(CityManager.getInstance().cityWeatherList.size() - 1).getWeatherBean();
            DistrictBO district = CityManager.getInstance().districtList.get(CityManager.getInstance().districtList.size() - 1);
            if (weatherBean == null || district == null) {
                return;
            }

            int currentHour = com.oa.eastfirst.util.Utils.getCurrentHour();
            if (weatherBean.isNeedDealData()) {
                if (district.getCode().startsWith("jd") || district.getCode().startsWith("gj")) {
                    if (weatherBean.getTomorrow() != null) {
                        if (currentHour > 6 && currentHour < 18) {
                            setWeather(WeatherIconMapper.getDayIcon(weatherBean.getTomorrow().getDay_Class())
                                    , TemperatureFormatter.formatTempRange(weatherBean.getTomorrow().getTemp_day(), weatherBean.getTomorrow().getTemp_night()),
                                    district.getArea_name());
                        } else {
                            setWeather(WeatherIconMapper.getNightIcon(weatherBean.getTomorrow().getNight_Class())
                                    , TemperatureFormatter.formatTempRange(weatherBean.getTomorrow().getTemp_day(), weatherBean.getTomorrow().getTemp_night()),
                                    district.getArea_name());
                        }
                    } else {
                        // With no daily forecast, -1 makes setWeather show the default icon, and
                        // the text becomes the area name followed by --.
                        setWeather(-1, "--", district.getArea_name());
                    }
                } else {
                    // The hourly list is read at index currentHour, so at 15:00 entry 15 is used.
                    // A short list, a null entry or a non-numeric icon code throws, and the
                    // swallowed exception leaves the strip's previous icon and text in place.
                    try {
                        if (currentHour > 6 && currentHour < 18) {
                            setWeather(WeatherIconMapper.getDayIcon(Integer.parseInt(weatherBean.getTomorrow_hour().get(currentHour).getIcon()))
                                    , weatherBean.getTomorrow_hour().get(currentHour).getTemp() + "°"
                                    , district.getArea_name());
                        } else {
                            setWeather(WeatherIconMapper.getNightIcon(Integer.parseInt(weatherBean.getTomorrow_hour().get(currentHour).getIcon()))
                                    , weatherBean.getTomorrow_hour().get(currentHour).getTemp() + "°"
                                    , district.getArea_name());
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                if (district.getCode().startsWith("jd") || district.getCode().startsWith("gj")) {
                    if (weatherBean.getToday() != null) {
                        if (currentHour > 6 && currentHour < 18) {
                            setWeather(WeatherIconMapper.getDayIcon(weatherBean.getToday().getDay_class())
                                    , TemperatureFormatter.formatTempRange(weatherBean.getToday().getTemp_day(), weatherBean.getToday().getTemp_night()),
                                    district.getArea_name());
                        } else {
                            setWeather(WeatherIconMapper.getNightIcon(weatherBean.getToday().getNight_class())
                                    , TemperatureFormatter.formatTempRange(weatherBean.getToday().getTemp_day(), weatherBean.getToday().getTemp_night()),
                                    district.getArea_name());
                        }
                    } else {
                        setWeather(-1, "--", district.getArea_name());
                    }
                } else {
                    // The same hourly lookup as above, but on today's 24-hour list; failures again
                    // leave the strip unchanged.
                    try {
                        if (currentHour > 6 && currentHour < 18) {
                            setWeather(WeatherIconMapper.getDayIcon(Integer.parseInt(weatherBean.getToday_24().get(currentHour).getIcon()))
                                    , weatherBean.getToday_24().get(currentHour).getTemp() + "°"
                                    , district.getArea_name());
                        } else {
                            setWeather(WeatherIconMapper.getNightIcon(Integer.parseInt(weatherBean.getToday_24().get(currentHour).getIcon()))
                                    , weatherBean.getToday_24().get(currentHour).getTemp() + "°"
                                    , district.getArea_name());
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Shows resId, or the default weather drawable when resId is the -1 sentinel. The text is the
     * city name and the temperature separated by one space, ending for example in " 23°".
     */
    public void setWeather(int resId, String temperature, String cityName) {
        if (resId != -1) {
            weatherIcon.setImageResource(resId);
        } else {
            weatherIcon.setImageResource(R.drawable.icon_weather_default);
        }
        weatherText.setText(cityName + " " + temperature);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled: it switches the host activity, cast to MainActivity, to
        // ViewPager item 0 when its mViewPager exists.
        switch (v.getId()) {
            case R.id.tv_back:
                if (getActivity() != null
                        && ((MainActivity) getActivity()).mViewPager != null) {
                    ((MainActivity) getActivity()).mViewPager.setCurrentItem(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * ViewPager adapters can call this before onCreateView, so each step first checks that its
     * views exist. On such an early call nothing runs, and the work waits for a later visible
     * call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
                if (newsContainerRoot != null && newsContainerRoot.getVisibility() == View.VISIBLE) {
                    // Event N5 is recorded on every visible call while the container root is
                    // visible, not just the first.
                    MobclickAgent.c(getActivity(), "N5");
                    Utils.logEvent("N5");
                }
                if (newsContainerRoot != null&&!newsShown && newsContainer != null) {
                    showNewsFragment();
                }
                // The weather is refreshed on every visible call once the views exist.
                if (weatherIcon != null && weatherText != null) {
                    updateWeatherInfo();
                }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the news fragment only exists once the page has been shown
        if (fragmentTransaction != null && newsFragment != null) {
            // Opens a new transaction because the one kept from showNewsFragment was already
            // committed and cannot be reused. commitAllowingStateLoss avoids the
            // IllegalStateException that a plain commit throws once state has been saved.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(newsFragment);
            fragmentTransaction.remove(newsFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
