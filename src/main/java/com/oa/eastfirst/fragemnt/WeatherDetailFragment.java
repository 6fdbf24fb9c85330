/*
 * Shows one city's weather page. It takes the city code, names and position from its arguments,
 * inflates its pull-to-refresh layout only once and reuses it, and requests the city's JSON
 * through AQuery, either fresh or through the cache. parseWeatherJson turns the reply into
 * WeatherInfos with Gson and posts MSG_LOAD_WEATHER to a WeatherHandler that holds this fragment.
 * Condition strings and AQI bands pick the background, the air-quality label and the weather
 * effect. onResume and onPause pair up the location receiver and the effects, and preference flags
 * move the overlay guide forward one tap at a time.
 */
package com.oa.eastfirst.fragemnt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gles.main.GameSurfaceView;
import com.google.gson.Gson;
import com.oa.eastfirst.WeatherNewsActivity;
import com.oa.eastfirst.WeatherWarningActivity;
import com.oa.eastfirst.activity.AirConditionActivity;
import com.oa.eastfirst.activity.GroundOverlayActivity;
import com.oa.eastfirst.adapter.TwentyFourHourWeatherView;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.db.DatabaseHelper;
import com.oa.eastfirst.entity.AQIInfo;
import com.oa.eastfirst.entity.WeatherInfos;
import com.oa.eastfirst.manage.WeatherEffectManager;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshScrollView;
import com.oa.eastfirst.util.BitmapHelper;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.LogUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.view.HorizontalListView;
import com.oa.orientWeather.weathersearch.CityInfo;
import com.cyralin.weatherexpress.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The host can build this with an activity and surface view, or the system can build it through
 * the no-argument constructor. Either way, the arguments bundle must carry code, index, city,
 * province, real_city and loc before onCreate runs.
 */
public class WeatherDetailFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "WeatherDetailFragment";
    /**
     * These message ids are sent to handler. Only MSG_LOAD_WEATHER and MSG_TIMEOUT are posted in
     * this class.
     */
    private static final int MSG_LOAD_WEATHER = 65670;
    private static final int MSG_LOAD_WEATHER_CACHED = 65671;
    private static final int MSG_UPDATE_DATA = 65680;
    public static final String ACTION_LOCATION_ORIGIN = "com.android.getlocation.origion";
    public static final String ACTION_LOCATION = "com.android.getlocation";
    private static final int MSG_TIMEOUT_RETRY = 65672;
    private static final int MSG_TIMEOUT = 5;

    /**
     * Lets a host receive a resource id for the background. setCallback stores the latest
     * implementation.
     */
    public interface BackgroundCallback {
        void onBackgroundReady(int res);
    }

    BackgroundCallback callback;

    /**
     * Used as the preference key for the last known condition in initBaseViews, and as the last
     * path part of the weather URL.
     */
    String cityCode;

    /**
     * When this is 1, onResume registers locationReceiver and onPause unregisters it. Any other
     * value skips both.
     */
    int locMode;

    public String getCode() {
        return cityCode;
    }

    /**
     * Position of this page. Only index 0 starts a network fetch during bindViews.
     */
    int index;

    /**
     * Reloads the identity fields from a new bundle and then refetches, going through the cache
     * when offline. It needs aQuery, so onCreateView must have run first. Unlike onCreate, it does
     * not read first_loc.
     */
    public void updateFromArguments(Bundle args) {
        cityCode = args.getString("code");
        index = args.getInt("index");
        city = args.getString("city");
        province = args.getString("province");
        realCity = args.getString("real_city");
        locMode = args.getInt("loc");
        LogUtil.log((Context) getActivity(), "city" + city + "  code:" + cityCode);
        fetchWeatherCached(args.getString("code"), false);
    }

    String city;
    String realCity;
    String province;
    int mode;
    int offset;
    CityInfo citySearchHelper;
    String lastCity;
    String lastCode;
    String lastQuery;

    /**
     * parseWeatherJson compares the current day or night condition against this. Starting from the
     * empty string, the first parsed reply with a non-empty condition marks dataReady.
     */
    String lastWeather = "";
    /**
     * Created with the fragment, so the fetch callbacks and timeouts can post to it as soon as the
     * fragment exists.
     */
    Handler handler = new WeatherHandler(this);

    public WeatherDetailFragment() {
        super();
    }

    /**
     * Setting activity and dbHelper here makes onCreate skip its getActivity fallback.
     */
    public WeatherDetailFragment(Activity activity, GameSurfaceView surfaceView) {
        super();
        this.activity = activity;
        this.surfaceView = surfaceView;
        dbHelper = new DatabaseHelper(activity);
    }


    /**
     * Maps an AQI value to bands 1 to 6. For example, 120 falls in 101..150 and gives 3, 300 gives
     * 5, and 301 gives 6. A negative value matches no band, so it comes back unchanged because
     * level starts as aqi.
     */
    private int getAqiLevel(int aqi) {
        int level = aqi;
        if (0 <= aqi && aqi <= 50) {
            level = 1;
        } else if (51 <= aqi && aqi <= 100) {
            level = 2;
        } else if (101 <= aqi && aqi <= 150) {
            level = 3;
        } else if (151 <= aqi && aqi <= 200) {
            level = 4;
        } else if (201 <= aqi && aqi <= 300) {
            level = 5;
        } else if (300 < aqi) {
            level = 6;
        }
        return level;
    }

    private ImageView bgView;

    WeatherInfos weatherInfos;
    NewFutureWeatherView futureWeatherView;
    TwentyFourHourWeatherView twentyFourHourView;

    TextView warningText;
    private String lastLocation;
    ImageView airIcon;
    FrameLayout guideLayout;

    /**
     * loadBlurBackground fills this either from the file cache or with the default resource
     * bitmap. It still holds the default bitmap when BlurBackgroundThread starts.
     */
    Bitmap blurBitmap;
    String blurKey;
    StatusBarHelper statusBarHelper;

    /**
     * Set by parseWeatherJson when the condition differs from lastWeather. onResume waits for it
     * before starting an effect.
     */
    boolean dataReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves activity null, so the host activity and the database
        // helper are taken here instead.
        if (activity == null) {
            activity = getActivity();
            dbHelper = new DatabaseHelper(activity);
        }
        // getArguments returns null when no bundle was set, so a fragment built without arguments
        // fails on the next line.
        Bundle args = getArguments();
        cityCode = args.getString("code");
        index = args.getInt("index");
        city = args.getString("city");
        province = args.getString("province");
        realCity = args.getString("real_city");
        locMode = args.getInt("loc");
        // firstLocation keeps its empty default unless the bundle has this key.
        if (args.containsKey("first_loc")) {
            firstLocation = args.getString("first_loc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the view hierarchy. On a later onCreateView the same tree is returned,
        // and it must first be detached from its old parent, because Android refuses to add a view
        // that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_layout, null);
            initBaseViews();
            bindViews();
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Built once by onCreateView. initBaseViews and bindViews assume it is non-null.
     */
    private View rootView;

    Activity activity;
    private HorizontalScrollView horizontalScrollView;
    private FrameLayout animLayout;
    /**
     * 天气预报24小时
     */
    HorizontalListView hourListView;
    /**
     * 显示全天天气的layout
     */
    LinearLayout wholeDayLayout;
    /**
     * 显示全天天气的列表
     */
    LinearLayout weatherListLayout;

    LinearLayout fifteenDayLayout;

    LinearLayout contentLayout;

    private ImageView weatherNewsIcon;

    /**
     * The order matters here. aQuery wraps rootView before any request. bgView and blurBgImage
     * must be found before setWeatherBackground uses them. scrollView must be found before
     * postDelayedRefresh posts on it and before bindViews reads its layout params.
     */
    private void initBaseViews() {
        aQuery = new AQuery(rootView);
        setupPlaceholder();
        // Shows the condition stored for this city code until fresh data arrives.
        String nowWeathr = PrefsUtils.getString(activity, cityCode, "睛");
        bgView = (ImageView) rootView.findViewById(R.id.iv_bg);
        blurBgImage = (ImageView) rootView.findViewById(R.id.iv_bg_blur);
        setWeatherBackground(nowWeathr);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollView);
        postDelayedRefresh();
    }

    /**
     * Removing any queued MSG_TIMEOUT first means repeated calls keep only one pending timeout,
     * which fires 2000 ms after the latest call.
     */
    public void startTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 2000);
    }

    public void cancelTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
    }

    RelativeLayout homePage;

    RelativeLayout topWeatherLayout;
    RelativeLayout aqiLayout;
    RelativeLayout weatherRootLayout;
    HorizontalScrollView today24ScrollView;
    HorizontalScrollView fifteenScrollView;
    LinearLayout today24Layout;

    PullToRefreshScrollView scrollView;
    TextView airLevelText;
    TextView airLevelInfoText;

    /**
     * viewsInitialized makes this run only once per fragment, even though onCreateView may be
     * called again.
     */
    final void bindViews() {
        if (!viewsInitialized) {
            viewsInitialized = true;
            Log.d(LOG_TAG, "WeatherDetailFragmentinit" + index);
            topWeatherLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_weather);
            topWeatherLayout.setOnClickListener(this);

            aqiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_aqi);
            aqiLayout.setOnClickListener(this);
            airLevelText = (TextView) rootView.findViewById(R.id.tv_air_level);
            airLevelInfoText = (TextView) rootView.findViewById(R.id.tv_air_level_info);
            airIcon = (ImageView) rootView.findViewById(R.id.air_in);
            // Pushes the scroll area down below the top bar. On KitKat and later the status bar
            // height is added. For example, if the status bar is 72 px and 50 dp converts to 150
            // px, the top margin is 222 px. Older versions use 45 dp only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHelper = new StatusBarHelper(activity);
                RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollParams.setMargins(0, statusBarHelper.getStatusBarHeight() + DensityUtil.dpToPx(50.0), 0, 0);
            } else {
                RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollParams.setMargins(0, DensityUtil.dpToPx(45.0), 0, 0);
            }
            fifteenScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView_fifteen);
            today24ScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView_today24);

            fifteenDayLayout = (LinearLayout) rootView.findViewById(R.id.fifteenday_layout);

            guideLayout = (FrameLayout) rootView.findViewById(R.id.guide_layout);
            guideLayout.setOnClickListener(this);
            animLayout = (FrameLayout) rootView.findViewById(R.id.anim_layout);

            weatherNewsIcon = (ImageView) rootView.findViewById(R.id.iv_weather_news);
            weatherNewsIcon.setOnClickListener(this);

            homePage = (RelativeLayout) rootView.findViewById(R.id.home_page);
            weatherListLayout = (LinearLayout) rootView.findViewById(R.id.weather_listView_layout);
            warningText = (TextView) rootView.findViewById(R.id.tv_weather_warning);

            horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);

            wholeDayLayout = (LinearLayout) rootView.findViewById(R.id.wholeday_weather_layout);

            hourListView = (HorizontalListView) rootView.findViewById(R.id.hourListView);

            weatherRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_weather);

            today24Layout = (LinearLayout) rootView.findViewById(R.id.weather_today24_layout);
            // ScrollListener and PullRefreshListener hold this fragment, so they can read its
            // views.
            scrollView.setOnScrollListener(new ScrollListener(this));

            scrollView.setOnRefreshListener(refreshListener);
            // Calls the refresh listener once right away, along the same path a pull gesture
            // takes, so the page loads without waiting for the user.
            refreshListener.onRefresh(scrollView);
            ((AQuery) aQuery.id(R.id.weather_warning)).clicked(this);
            // Only the first page fetches here, and only while the get_location preference is
            // true, which it is when unset.
            if (index == 0 && PrefsUtils.getBoolean(activity, "get_location", true)) {
                fetchWeather(cityCode, false);
            }

            // DelayedSetupRunnable runs 6 seconds after the views are bound.
            scrollView.postDelayed(new DelayedSetupRunnable(this), 6000);
        }
    }


    public void setCallback(BackgroundCallback callback) {
        this.callback = callback;
    }

    /**
     * Posted on scrollView, so scrollView must already be assigned. initBaseViews sets it just
     * before calling this.
     */
    public void postDelayedRefresh() {
        scrollView.postDelayed(new DelayedRefreshRunnable(this), 1000);
    }

    private void setupPlaceholder() {

    }

    /**
     * Guards bindViews so listeners are attached only once.
     */
    boolean viewsInitialized = false;

    /**
     * Passes 0 as AQuery's expiry argument, whereas fetchWeatherCached chooses its value from
     * network state. The reply goes to FetchWeatherCallback.
     */
    public void fetchWeather(String cityCode, boolean showErrToast) {
        String url = "http://tianqi.eastday.com/data/home/" + cityCode + ".js";
        aQuery.ajax(url, JSONObject.class, 0, new FetchWeatherCallback(this));
    }

    /**
     * -1 while the network is reachable and 0 while it is not. fetchWeatherCached sets it again on
     * every call.
     */
    long cacheTimeout = -1;

    public void fetchWeatherCached(String cityCode, boolean showErrToast) {
        String url = "http://tianqi.eastday.com/data/home/" + cityCode + ".js";

        if (NetworkUtil.isNetworkAvailable(activity)) {
            cacheTimeout = -1;
        } else {
            cacheTimeout = 0;
        }
        aQuery.ajax(url, JSONObject.class, cacheTimeout, new FetchWeatherCachedCallback(this));
    }

    /**
     * Uses the blurred image saved under blurDir as blurKey plus .png when it exists. Otherwise it
     * keeps the undecoded default resource bitmap in blurBitmap and starts BlurBackgroundThread.
     * API 16 added setBackground, so older devices use setBackgroundDrawable.
     */
    public void loadBlurBackground(int defaultResId) {
        final Bitmap defaultBitmap = ((BitmapDrawable) activity.getResources().getDrawable(defaultResId)).getBitmap();
        blurBitmap = BitmapHelper.loadBitmap("blurDir", blurKey + ".png");
        if (blurBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                blurBgImage.setBackground(new BitmapDrawable(blurBitmap));
            } else {
                blurBgImage.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
            }
        } else {

            blurBitmap = defaultBitmap;
            new BlurBackgroundThread(this).start();
        }
    }


    /**
     * Uses the same bands as getAqiLevel, but sets a label and colour. The local index shadows the
     * index field. If the AQI string is not a number, or the air-quality data is missing, the
     * exception is swallowed and the label keeps its previous text. Negative values match no band
     * and also leave it unchanged.
     */
    public void updateAirLevel() {
        try {
            int index = Integer.parseInt(weatherInfos.getAir_quality().index);
            if (0 <= index && index <= 50) {
                airLevelInfoText.setTextColor(Color.parseColor("#00d91f"));
                airLevelInfoText.setText("优");
            } else if (51 <= index && index <= 100) {
                airLevelInfoText.setTextColor(Color.parseColor("#f7ca15"));
                airLevelInfoText.setText("良");
            } else if (101 <= index && index <= 150) {
                airLevelInfoText.setTextColor(Color.parseColor("#ff9211"));
                airLevelInfoText.setText("轻度");
            } else if (151 <= index && index <= 200) {
                airLevelInfoText.setTextColor(Color.parseColor("#ff0000"));
                airLevelInfoText.setText("中度");
            } else if (201 <= index && index <= 300) {
                airLevelInfoText.setTextColor(Color.parseColor("#cb0407"));
                airLevelInfoText.setText("重度");
            } else if (300 < index) {
                airLevelInfoText.setTextColor(Color.parseColor("#680404"));
                airLevelInfoText.setText("严重");
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap clears the current guide image. The if/else chain then shows at most one
            // next step and records it in preferences. The checks after it read the preferences
            // again, so a flag written by the chain affects them in the same tap. For example,
            // once guide15 has just been set, the final check can hide the overlay if guide24 is
            // also set.
            case R.id.guide_layout:
                guideLayout.removeAllViews();
                if (PrefsUtils.getBoolean(activity, "guide_aqi", false) && PrefsUtils.getBoolean(activity, "guide_add_city", false) && !PrefsUtils.getBoolean(activity, "guide_add_share", false)) {
                    showGuideRight(R.drawable.guide_share);
                    PrefsUtils.putBoolean(activity, "guide_add_share", true);
                } else if (PrefsUtils.getBoolean(activity, "guide_aqi", false) && PrefsUtils.getBoolean(activity, "guide_add_city", false) && PrefsUtils.getBoolean(activity, "guide_add_share", false) && !PrefsUtils.getBoolean(activity, "guide15", false)) {
                    showGuideCenter(R.drawable.guide_15);
                    PrefsUtils.putBoolean(activity, "guide15", true);
                } else if (PrefsUtils.getBoolean(activity, "guide_aqi", false) && PrefsUtils.getBoolean(activity, "guide_add_city", false) && PrefsUtils.getBoolean(activity, "guide_add_share", false) && PrefsUtils.getBoolean(activity, "guide15", false) && !PrefsUtils.getBoolean(activity, "guide24", false)) {
                    scrollView.getRefreshableView().smoothScrollTo(0, homePage.getHeight());
                }
                // Scrolls past the home page and the whole-day section, plus a 20 dp gap.
                if (PrefsUtils.getBoolean(activity, "guide24", false) && !PrefsUtils.getBoolean(activity, "guide15", false)) {
                    scrollView.getRefreshableView().smoothScrollTo(0, homePage.getHeight() + wholeDayLayout.getHeight() + DensityUtil.dpToPx(20.0));
                }
                // The last step returns the list to the top, hides the overlay and records
                // guide_user_over, so this branch runs only once.
                if (PrefsUtils.getBoolean(activity, "guide24", false) && PrefsUtils.getBoolean(activity, "guide15", false) && !PrefsUtils.getBoolean(activity, "guide_user_over", false)) {
                    scrollView.getRefreshableView().smoothScrollTo(0, 0);
                    guideLayout.setVisibility(View.GONE);
                    PrefsUtils.putBoolean(activity, "guide_user_over", true);
                }
                if (PrefsUtils.getBoolean(activity, "guide_aqi", false) && PrefsUtils.getBoolean(activity, "guide_add_city", false) && PrefsUtils.getBoolean(activity, "guide_add_share", false) && PrefsUtils.getBoolean(activity, "guide15", false) && PrefsUtils.getBoolean(activity, "guide24", false)) {
                    guideLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_weather_news:
                // The news, warning and AQI targets all do nothing until a reply has been parsed.
                if (weatherInfos == null) {
                    break;
                }
                Intent intent_news = new Intent(activity, WeatherNewsActivity.class);
                intent_news.putExtra("weather.news.url", weatherInfos.weatherNews.news_url);
                startActivity(intent_news);
                break;
            case R.id.weather_warning:
                if (weatherInfos == null) {
                    break;
                }
                Intent warnIntent = new Intent(activity, WeatherWarningActivity.class);
                warnIntent.putExtra("alert.data", (Serializable) weatherInfos.alerts);
                activity.startActivity(warnIntent);
                break;
            case R.id.rl_aqi:
                if (weatherInfos == null) {
                    break;
                }
                Intent aqiIntent = new Intent(activity, AirConditionActivity.class);
                Bundle bundle = new Bundle();
                List<WeatherInfos.AQI24> aqi24s = weatherInfos.getAqi_24hours();
                // The AQI screen opens only when there are 24-hour readings. An empty or null list
                // makes the tap do nothing.
                if (aqi24s != null && aqi24s.size() != 0) {
                    aqiIntent.putExtra("aqi.data", (Serializable) weatherInfos.getAqi_24hours());
                    bundle.putString("update_time", weatherInfos.getToday().update_time);
                    bundle.putString("aqi", weatherInfos.getAir_quality().index);
                    bundle.putString("aqi_info", weatherInfos.getAir_quality().status);
                    aqiIntent.putExtras(bundle);
                    startActivity(aqiIntent);
                }
                break;
            // Passes the display city, the real city and the province to the overlay map screen.
            case R.id.enter_jiangyu_btn:
                Intent realIntent = new Intent(activity, GroundOverlayActivity.class);
                realIntent.putExtra("city.name", city);
                realIntent.putExtra("real_city", realCity);
                realIntent.putExtra("province", province);
                startActivity(realIntent);
            default:
                break;
        }
    }

    /**
     * Makes sure onResume starts the effect at most once per resume. onPause clears it.
     */
    boolean dayChecked;

    @Override
    public void onResume() {
        // Starts the effect only when both the day and night conditions are present and a reply
        // has set dataReady. From 6:00 up to 17:59 the day condition is used; otherwise the night
        // condition.
        if (weatherInfos != null && !TextUtils.isEmpty(weatherInfos.getToday().weather_day) && !TextUtils.isEmpty(weatherInfos.getToday().weather_night)) {
            if (!dayChecked && dataReady) {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (hour >= 6 && hour < 18) {
                    updateAnimation(weatherInfos.getToday().weather_day);
                } else {
                    updateAnimation(weatherInfos.getToday().weather_night);
                }
                dayChecked = true;
            }
        }
        // The same locMode and activity check in onPause keeps each registration paired with one
        // unregistration.
        if (locMode == 1 && activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LOCATION);
            filter.addAction(ACTION_LOCATION_ORIGIN);
            activity.registerReceiver(locationReceiver, filter);
        }
        super.onResume();
        MobclickAgent.onPageStart("WeatherDetail");
    }

    /**
     * Maps an exact condition name to an effect on animLayout. Rain and snow are grouped into
     * intensity levels 0, 1 and 2. A condition matching no branch, such as fog or haze, starts no
     * effect. A null argument would throw, which is why onResume checks for emptiness first.
     */
    public void updateAnimation(String weaterStatus) {
        if (weaterStatus.equals("晴")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showSunny();
        } else if (weaterStatus.equals("多云")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showCloudy();
        } else if (weaterStatus.equals("阴")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showOvercast();
        } else if (weaterStatus.equals("雷阵雨") || weaterStatus.equals("雷阵雨伴有冰雹") || weaterStatus.contains("电")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showThunder();
        } else if (weaterStatus.equals("阵雨") || weaterStatus.equals("小雨")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showRain(0);
        } else if (weaterStatus.equals("中雨") || weaterStatus.equals("冻雨") || weaterStatus.equals("小到中雨")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showRain(1);
        } else if (weaterStatus.equals("暴雨") || weaterStatus.equals("大暴雨")
                || weaterStatus.equals("中到大雨") || weaterStatus.equals("大到暴雨") || weaterStatus.equals("大暴雨到特大暴雨") || weaterStatus.equals("大雨") || weaterStatus.equals("特大暴雨") || weaterStatus.equals("暴雨到大暴雨")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showRain(2);
        } else if (weaterStatus.equals("雨夹雪") || weaterStatus.equals("阵雪") || weaterStatus.equals("小雪")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showSnow(0);
        } else if (weaterStatus.equals("中雪") || weaterStatus.equals("小到中雪")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showSnow(1);
        } else if (weaterStatus.equals("大雪") || weaterStatus.equals("大到暴雪") || weaterStatus.equals("暴雪") || weaterStatus.equals("中到大雪")) {
            WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).showSnow(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this lets the next onResume replay the weather effect.
        dayChecked = false;
        Log.e("zb", "onpause index:" + index);
        if (locMode == 1 && activity != null) {
            activity.unregisterReceiver(locationReceiver);
        }
        // Stops the effects on this page's container so they don't run while the page is hidden.
        WeatherEffectManager.getInstance(getActivity()).setContainer(animLayout).stopEffects();
        MobclickAgent.onPageEnd("WeatherDetail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Places the guide at one fourteenth of the screen height and one thirtieth of its width. With
     * integer arithmetic, 1920 and 1080 give 137 and 36. guideView is not added here; it is handed
     * to TopGuideRunnable, which is posted 500 ms later.
     */
    public void showGuideTop(int resid) {
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);
        final ImageView guideView = new ImageView(activity);
        guideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        guideView.setImageResource(resid);
        com.f.c.a_2.l(guideView, BaseApplication.screenHeight * 1 / 14);
        com.f.c.a_2.k(guideView, BaseApplication.screenWidth * 1 / 30);
        guideLayout.postDelayed(new TopGuideRunnable(this, guideView), 500);
    }


    /**
     * Looks up guideLayout again if bindViews has not set it, and sets the dim background only in
     * that case. It reads statusBarHelper, which bindViews creates only on KitKat and later. The
     * horizontal value is a third of the screen width, so 1080 gives 360.
     */
    public void showGuideAqi(int resid) {
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView.findViewById(R.id.guide_layout);
            guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        }
        guideLayout.setVisibility(View.VISIBLE);
        final ImageView guideView = new ImageView(activity);
        guideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        guideView.setImageResource(resid);
        com.f.c.a_2.l(guideView, statusBarHelper.getStatusBarHeight() + DensityUtil.dpToPx(260.0));
        com.f.c.a_2.k(guideView, BaseApplication.screenWidth * 1 / 3);

        guideLayout.postDelayed(new AqiGuideRunnable(this, guideView), 500);
    }


    /**
     * Heights come from the measured layout and are 0 before the first layout pass. For example,
     * if the fifteen-day section is 600 px, the whole-day section is 400 px, 45 dp is 135 px and
     * the status bar is 72 px, the value is 600 + 200 + 135 + 72 = 1007.
     */
    public void showGuideFifteen(int resid) {
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView.findViewById(R.id.guide_layout);
        }
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);
        ImageView guideView = new ImageView(activity);
        guideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        guideView.setImageResource(resid);
        com.f.c.a_2.k(guideView, BaseApplication.screenWidth / 4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.f.c.a_2.l(guideView, fifteenDayLayout.getHeight() + wholeDayLayout.getHeight() / 2 + DensityUtil.dpToPx(45.0) + statusBarHelper.getStatusBarHeight());
        } else {
            com.f.c.a_2.l(guideView, fifteenDayLayout.getHeight() + wholeDayLayout.getHeight() / 2 + DensityUtil.dpToPx(45.0));
        }
        guideLayout.addView(guideView);
        guideLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The multiply comes before the divide, so 1920 becomes 1280 before 10 dp is added. Writing 2
     * / 3 first would give 0 in integer arithmetic.
     */
    public void showGuideCenter(int resid) {
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView.findViewById(R.id.guide_layout);
        }
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);
        ImageView guideView = new ImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        guideView.setLayoutParams(params);
        guideView.setImageResource(resid);
        com.f.c.a_2.l(guideView, BaseApplication.screenHeight * 2 / 3 + DensityUtil.dpToPx(10.0));
        guideLayout.addView(guideView);
        guideLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Half the screen height, for example 960 for a 1920 px screen.
     */
    public void showGuideHalf(int resid) {
        if (guideLayout == null) {
            guideLayout = (FrameLayout) rootView.findViewById(R.id.guide_layout);
        }
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);
        ImageView guideView = new ImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        guideView.setLayoutParams(params);
        guideView.setImageResource(resid);
        com.f.c.a_2.l(guideView, BaseApplication.screenHeight * 1 / 2);
        guideLayout.addView(guideView);
        guideLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Needs guideLayout to have been set by bindViews, since there is no lookup here. It is
     * aligned right with a 3 dp margin, at one twenty-eighth of the screen height (1920 gives 68).
     */
    public void showGuideRight(int resid) {
        guideLayout.setBackgroundColor(Color.parseColor("#99000000"));
        guideLayout.setVisibility(View.VISIBLE);
        final ImageView guideView = new ImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = DensityUtil.dpToPx(3.0);
        guideView.setLayoutParams(params);
        guideView.setImageResource(resid);
        com.f.c.a_2.l(guideView, BaseApplication.screenHeight * 1 / 28);
        guideLayout.addView(guideView);
    }


    /**
     * weatherInfos must be non-null. The intent carries only extras, so the caller must supply the
     * target.
     */
    public Intent buildShareIntent() {
        Intent intent = new Intent();
        intent.putExtra("share_temperature", weatherInfos.today.cur_temp);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Same 6 to 18 day window as onResume and parseWeatherJson, so 6:00 counts as day.
        if (hour >= 6 && hour < 18) {
            intent.putExtra("share_weather", weatherInfos.today.weather_day);
        } else {
            intent.putExtra("share_weather", weatherInfos.today.weather_night);
        }
        intent.putExtra("share_city", weatherInfos.name);
        intent.putExtra("share_aqi", weatherInfos.air_quality.status);
        intent.putExtra("share_wind", weatherInfos.today.wind_direction);
        intent.putExtra("share_wind_level", weatherInfos.today.wind_strength);

        return intent;
    }

    /**
     * Replaces weatherInfos with the Gson-parsed reply. It then signals the handler, and finally
     * ends any pull-to-refresh still spinning so the spinner stops after both parsing and the
     * post.
     */
    private void parseWeatherJson(JSONObject json) {
        Gson gson = new Gson();
        weatherInfos = gson.fromJson(json.toString(), WeatherInfos.class);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // For example, at 14:00 weather_day is compared with lastWeather, and at 20:00
        // weather_night is compared. Either condition must be non-null, because equals is called
        // on it.
        if (hour >= 6 && hour < 18) {
            if (!weatherInfos.today.weather_day.equals(lastWeather)) {
                dataReady = true;
            }
        } else {
            if (!weatherInfos.today.weather_night.equals(lastWeather)) {
                dataReady = true;
            }
        }
        handler.sendEmptyMessage(MSG_LOAD_WEATHER);
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
    }


    /**
     * Starts at 5. setWeatherBackground sets it to 8 for thunder conditions.
     */
    public int guideCount = 5;

    public int defaultBgRes = R.drawable.bg_default;

    /**
     * Holds the last chosen background. A condition matching no branch keeps the previous value,
     * which starts as the default.
     */
    public int bgRes = R.drawable.bg_default;


    /**
     * The branch order decides overlaps. Overcast and sand/haze use contains, so compound names
     * that contain those words match them. Thunder is tested before rain, so a thunderstorm gets
     * the thunder background. Both images are made visible, and the blur layer always shows
     * defaultBgRes until loadBlurBackground replaces its background.
     */
    public void setWeatherBackground(String nowWeathr) {
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Log.d("", "setWeatherBackground index" + index + "weather" + nowWeathr);

        if (nowWeathr.equals("晴")) {
            bgRes = R.drawable.w_bg_qing_day;
        } else if (nowWeathr.equals("多云")) {
            bgRes = R.drawable.w_bg_duoyun;
        } else if (nowWeathr.contains("阴")) {
            bgRes = R.drawable.w_bg_yin;
        } else if (nowWeathr.equals("雷阵雨") || nowWeathr.equals("雷阵雨伴有冰雹")
                || nowWeathr.contains("电")) {
            bgRes =  R.drawable.w_bg_lei;
            guideCount = 8;
        } else if (nowWeathr.equals("阵雨") || nowWeathr.equals("小雨")
                || nowWeathr.equals("中雨") || nowWeathr.equals("大雨")
                || nowWeathr.equals("暴雨") || nowWeathr.equals("大暴雨")
                || nowWeathr.equals("特大暴雨") || nowWeathr.equals("冻雨")
                || nowWeathr.equals("小到中雨") || nowWeathr.equals("中到大雨")
                || nowWeathr.equals("大到暴雨") || nowWeathr.equals("暴雨到大暴雨")
                || nowWeathr.equals("大暴雨到特大暴雨")) {
            bgRes = R.drawable.w_bg_yu;
        } else if (nowWeathr.equals("雨夹雪") || nowWeathr.equals("阵雪")
                || nowWeathr.equals("小雪") || nowWeathr.equals("中雪")
                || nowWeathr.equals("大雪") || nowWeathr.equals("暴雪")
                || nowWeathr.equals("小到中雪") || nowWeathr.equals("中到大雪")
                || nowWeathr.equals("大到暴雪")) {
            bgRes = R.drawable.w_bg_xue;
        } else if (nowWeathr.equals("浮尘") || nowWeathr.equals("扬沙")
                || nowWeathr.equals("强沙尘暴") || nowWeathr.contains("霾")
                || nowWeathr.contains("沙")) {
            bgRes = R.drawable.w_bg_mai;
        } else if (nowWeathr.contains("雾")) {
            bgRes = R.drawable.w_bg_fog;
        }
        blurBgImage.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.VISIBLE);
        bgView.setImageResource(bgRes);
        blurBgImage.setImageResource(defaultBgRes);
    }

    /**
     * Registered in onResume only for pages with locMode 1.
     */
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);

    ImageView blurBgImage;
    /**
     * Also called directly once by bindViews to start the first load.
     */
    PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullRefreshListener(this);

    private ArrayList<AQIInfo> aqiList = new ArrayList<AQIInfo>();
    AQuery aQuery;
    com.oa.eastfirst.db.DatabaseHelper dbHelper;
    GameSurfaceView surfaceView;

    /**
     * Empty unless the arguments contain first_loc.
     */
    String firstLocation = "";

    @Override
    public void onStart() {
        super.onStart();
    }

}
