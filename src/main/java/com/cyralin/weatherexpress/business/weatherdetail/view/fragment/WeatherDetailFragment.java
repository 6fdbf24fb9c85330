/*
 * Renders one district's weather page inside the parent pager: a pull-to-refresh list whose
 * adapter shows the weather, a horoscope entry and an ad row, plus a rain umbrella overlay and a
 * load-failure view. On the first view creation a pool thread reads cached weather, and the UI
 * thread then passes it through initData and updateWeatherUi; network results from the presenter
 * come back through the same view-contract methods. Visibility changes drive scheduleUpdate, which
 * re-applies this page's header state on the parent fragment and posts refreshRunnable to redraw
 * the background and reload data older than twenty minutes. The scroll listener tracks scroll
 * distance for the mask fade and the umbrella, swaps the parent's expanded and compact title bars,
 * and decides when to ask MainActivity for an ad. Ad content reaches the adapter from AdPresenter
 * callbacks, from MainActivity at view creation and from a broadcast.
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
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.util.BooleanPrefs;
import com.oa.eastfirst.util.CommonUtil;
import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.PreferenceUtils;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.Utils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.activity.MainActivity;
import com.cyralin.weatherexpress.activity.fragment.WeatherFragment;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.news.activity.DFTTNewsFragmentActivity;
import com.cyralin.weatherexpress.business.news.view.NewsXListViewForSDK;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.FutureBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Today24Bean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TodayBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TomorrowHourBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.adapter.WeatherDetailAdapter;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.WeatherDetailContract;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.presenter.WeatherDetailPresenterImpl;
import com.cyralin.weatherexpress.business.weatherdetail.view.helper.TemperatureFormatter;
import com.cyralin.weatherexpress.business.weatherdetail.view.helper.WeatherIconMapper;
import com.cyralin.weatherexpress.common.ad.mvp.AdContract;
import com.cyralin.weatherexpress.common.ad.mvp.presenter.AdPresenter;
import com.cyralin.weatherexpress.manager.CityManager;
import com.cyralin.weatherexpress.manager.ThreadPool;
import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.entity.OwnADData;
import com.cyralin.weatherexpress.entity.WeatherAdBean;
import com.cyralin.weatherexpress.utils.ToastUtils;
import com.cyralin.weatherexpress.widget.GuideView;
import com.cyralin.weatherexpress.widget.UmbrellaImageView;
import com.cyralin.weatherexpress.widget.XListView;
import com.cyralin.common.utils.storage.WeatherDbUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 填充WeatherFragment中的ViewPager的每个item页布局
 */
public class WeatherDetailFragment
        extends Fragment
        implements View.OnClickListener,
                WeatherDetailContract.WeatherDetailView,
                AdContract.AdLoadCallback,
                XListView.XListViewListener {

    private static final int portraitFlag = 1;
    private static final int landscapeFlag = 2;
    //打开新闻页的请求码
    public static final int newsRequestCode = 13;

    /**
     * 根布局视图
     */
    private RelativeLayout rootView;
    /**
     * 遮罩层
     */
    private View maskView;
    /**
     * umbrellaContainer holds the draggable umbrella, tipsContainer holds at most one tip bubble,
     * and loadFailedLayout stays null until showLoadFailed inflates its stub.
     */
    private RelativeLayout umbrellaContainer,
                            tipsContainer,
    //加载失败布局
                             loadFailedLayout;
    private UmbrellaImageView umbrellaView;
    private NewsXListViewForSDK listView;

    /**
     * 加载失败布局存根
     */
    private ViewStub loadFailedStub;

    private StatusBarHelper statusBarHelper;
    /**
     * Created again on every onCreateView, even when the cached rootView and its child views are
     * reused.
     */
    private WeatherDetailPresenterImpl weatherPresenter;
    /**
     * Comes from the fragment arguments or from setDistrict; updateUiRunnable writes its
     * temperature and icon type and puts this same object into the shared city list.
     */
    private DistrictBO district;
    /**
     * Null until cached or network data arrives; the getters below return an empty string or 0 in
     * that case, and the scroll and refresh logic skip their weather-dependent work.
     */
    private WeatherBean weatherBean;

    /** 主数据适配器 */
    WeatherDetailAdapter adapter;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 雨伞操作提示标签
     */
    private View umbrellaTipView;
    private TextView umbrellaTipText;

    private GuideView guideView;

    /**
     * Cleared when a pull-refresh request is sent and set again by onDataReady once new data has
     * been applied.
     */
    private boolean dataLoaded = false;
    /**
     * Becomes true only after initUmbrellaPosition finds the list rows it measures, so the
     * measurement is retried on each data update until then.
     */
    private boolean umbrellaPositionSet = false;
    /**
     * Index of the next umbrella tip to show; showUmbrellaTip advances it from 0 and resets it
     * after it reaches 6.
     */
    private int tipIndex = 0;
    /**
     * True while this page shows the compact title bar because the list has scrolled past its
     * second item; scheduleUpdate replays it onto the shared parent bars.
     */
    private boolean headerHidden;
    /**
     * 用来标记首次加载数据
     */
    private boolean firstLoadDone = false;
    /**
     * Timestamp handed to the adapter, read from the preference key "refresh" plus the district
     * code, falling back to the current time when no entry exists.
     */
    private long lastRefreshTime;
    /**定时器*/
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private boolean pendingFlag = false;

    /**
     * Set when the page becomes visible while the ad row is off screen, so the next scroll that
     * brings that row into view requests an ad; cleared once that request is made.
     */
    public boolean adPending = false;

    /**
     * Mirror of the list's first visible position, written on every scroll callback.
     */
    public int firstVisibleItem;

    /**
     * Page index taken from the arguments, -1 when the argument is missing.
     */
    private int index = -1;

    /**
     * Set false when cached weather is shown and true just before refreshRunnable triggers the
     * list's automatic refresh.
     */
    private boolean autoRefresh = true;
    /**
     * Tells initData that the bean came from the cache, so its stored needDealData flag is kept
     * instead of being recomputed from the date.
     */
    private boolean fromCache = false;

    private AdPresenter adPresenter;

    /**
     * 当前页面是否对用户可见
     */
    private boolean userVisible;
    private boolean pendingUpdate = false;

    private Handler handler = new Handler();

    //滚动开始时广告位是否可见:1可见,2不可见
    private int adTriggerMode = 2;
    /**
     * Set when, during a gesture, the ad row's visibility differs from what it was when the
     * gesture started; the idle state consumes it.
     */
    private boolean adTriggerPending = false;
    /**  广告位置 */
    private int adPosition = 4;
    private boolean adPaused = false;

    /**
     * Only created when an activity is attached at initView; the umbrella tap ignores clicks while
     * it is null.
     */
    private LayoutInflater inflater;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((WeatherDetailContract.WeatherDetailPresenter) presenter);
    }

    /**
     * Expects arguments carrying a serializable DistrictBO under "DistrictBO"; getArguments
     * returning null would throw here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        district = (DistrictBO) bundle.getSerializable("DistrictBO");
        index = bundle.getInt("index", -1);
    }

    /**
     * The news page is opened with newsRequestCode; on return the list ends its load-more state
     * and jumps back to the top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case newsRequestCode:
                listView.stopLoadMore();
                listView.setSelection(0);
                break;
            default:
                break;
        }
    }

    /**
     * The inflated layout is cached in rootView, so a recreated view reuses the same widgets, list
     * scroll state and loaded data instead of inflating again.
     */
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The presenter is created before the cached-weather task below, which reads the weather
        // repository through it.
        weatherPresenter = new WeatherDetailPresenterImpl(this);
        if (null == rootView) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_weatherdel, null);

            // AdPresenter receives this fragment as its AdLoadCallback, so its results land in the
            // onDspAdLoaded family of methods.
            adPresenter = new AdPresenter(this);
            //初始化界面
            initView();
            //获取星座运势
            initConstellation();

            //读取本地缓存的天气数据
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread; weatherBean is written here and read on the UI thread
                    // only inside the posted runnable below.
                    weatherBean = weatherPresenter.getWeatherRepository().loadCachedWeather(BaseApplication.getContext(),
                            district.getCode());
                    // The fragment may have been detached while the cache was read, in which case
                    // the result is kept in weatherBean but nothing is drawn.
                    if (null != getActivity()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ends any refresh indicator before deciding between cached
                                // content, the failure view or nothing.
                                stopRefresh();
                                if (null != weatherBean) {
                                    // Marking the data as cached keeps initData from recomputing
                                    // needDealData and stops automatic refresh from being
                                    // requested on this path.
                                    fromCache = true;
                                    autoRefresh = false;
                                    initData(weatherBean);
                                } else {
                                    // With no cache and no network the failure layout is shown;
                                    // with a network the page waits for the refresh started
                                    // elsewhere.
                                    if (!Utils.isNetworkAvailable(WeatherDetailFragment.this.getActivity())) {
                                        showLoadFailed();
                                    }
                                }
                                // If the page became visible before the cache finished loading,
                                // scheduleUpdate is replayed here because its earlier call had
                                // nothing to draw.
                                if (userVisible && !firstLoadDone) {
                                    scheduleUpdate();
                                }
                                // From now on scheduleUpdate posts refreshRunnable with a 300 ms
                                // delay instead of immediately.
                                firstLoadDone = true;
                            }
                        });
                    }
                }
            });
        } else {
            // A cached rootView may still be attached to the previous container; it must be
            // detached before being returned or adding it again would throw.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        //注册隐藏广告的接收器
        registerHideAdReceiver();
        //注册显示广告的接收器
        registerAdReceiver();
        // Both receivers are registered on every view creation and unregistered in onDestroyView,
        // so each pair of calls stays balanced.
        return rootView;
    }

    public XListView getListView() {
        return listView;
    }

    public RelativeLayout getUmbrellaContainer() {
        return umbrellaContainer;
    }

    /**
     * Wires the list, umbrella and mask views; it must run after rootView is inflated and before
     * any data is applied, since updateWeatherUi uses these fields without null checks.
     */
    @Override
    public void initView() {
        //列表视图
        listView = (NewsXListViewForSDK) rootView.findViewById(R.id.rv_weather);

        //雨伞视图容器
        umbrellaContainer = (RelativeLayout) rootView.findViewById(R.id.rl_umbrella_container);
        //遮罩层视图
        maskView = rootView.findViewById(R.id.iv_mengban);
        // Kept as a stub until showLoadFailed needs it, so the failure layout is only built on
        // failure.
        loadFailedStub = (ViewStub) rootView.findViewById(R.id.viewstup_load_data_failed);

        // Pull-down triggers onRefresh and reaching the bottom triggers onLoadMore, which opens
        // the news page instead of appending rows.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);

        listView.setXListViewListener(this);
        //顶部显示刷新的时间
        listView.setRefreshTime(getRefreshTime());

        //雨伞视图
        umbrellaView = (UmbrellaImageView) rootView.findViewById(R.id.iv_umbrella);
        tipsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_tips_container);
        if( getActivity() != null ) {
            inflater = LayoutInflater.from(WeatherDetailFragment.this.getActivity());
        }
        //设置屏幕宽度
        screenWidth = Utils.getScreenWidth(BaseApplication.getContext());

        // On first creation weatherBean is usually still null here because the cache read is
        // queued afterwards; the adapter later receives data through setWeatherBean.
        if (null != getActivity()) {
            adapter = new WeatherDetailAdapter(weatherBean , getActivity(), this);
            adapter.setDistrict(district);
            adapter.setAdList( BaseApplication.mAdList );
            listView.setAdapter(adapter);
        }

        // The list's top margin leaves room for the title bar: status-bar height plus 50 dp on
        // KitKat and later, a fixed 45 dp before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getActivity() != null) {
            statusBarHelper = new StatusBarHelper(getActivity());
            ( (android.widget.RelativeLayout.LayoutParams) listView.getLayoutParams() ).setMargins(0, statusBarHelper.getStatusBarHeight() + DimenUtils.dp2px(50.0), 0, 0);
        }else {
            ( (android.widget.RelativeLayout.LayoutParams) listView.getLayoutParams() ).setMargins(0, DimenUtils.dp2px(45.0), 0, 0);
        }

        listView.setOnScrollListener(scrollListener);

        umbrellaView.setOnClickListener(this);
        // Dragging the umbrella or touching its container removes any open tip bubble.
        umbrellaView.setOnMoveListener( new UmbrellaImageView.OnMoveListener() {
            @Override
            public void onMove() {
                clearUmbrellaTip();
            }
        } );

        umbrellaContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearUmbrellaTip();
                // Returning false lets the touch continue to the umbrella and the views beneath.
                return false;
            }
        });
        // An ad already held by MainActivity is applied right away, because the broadcast that
        // carries ads may have been sent before this page registered its receiver.
        if (getActivity()!=null && ((MainActivity)getActivity()).getWeatherAdBean() != null) {
            WeatherAdBean weatherAdBean = ((MainActivity)getActivity()).getWeatherAdBean();
            if (weatherAdBean != null) {
                showWeatherAd( weatherAdBean );
            }
        }
    }

    /**
     * Entry point for both cached and network data; it derives needDealData for fresh data and
     * then hands off to updateWeatherUi.
     */
    @Override
    public void initData(final WeatherBean data) {
        // The refresh timestamp is loaded only when both district and data exist; otherwise the
        // previous value is kept.
        if (district != null && data != null) {
            lastRefreshTime = PreferenceUtils.getLong(BaseApplication.getContext(),
                    "refresh" + district.getCode(), System.currentTimeMillis());
        }

        // For fresh data, needDealData becomes true when today's entry carries a date string
        // different from the device's current date in the same pattern; the display code then
        // reads tomorrow's hourly data and the second future entry instead of today's.
        if (!fromCache && data != null){
            TodayBean today = data.getToday();
            if( null != today ){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                String curTime = sdf.format(new Date());
                if (!curTime.equals(today.getDate_y())) {
                    data.setNeedDealData( true );
                }else {
                    data.setNeedDealData( false );
                }
            }
        }
        // Reset so the next call, normally from the network, recomputes needDealData.
        fromCache = false;

        updateWeatherUi( data );

    }
    /**
     * Applies a bean to all views; a null bean only ends the refresh indicator and leaves the
     * current content in place.
     */
    private void updateWeatherUi( WeatherBean data ){
        stopRefresh();
        if (null != data) {
            weatherBean = data;
            // Hides the failure view that showLoadFailed may have added and brings the list back.
            rootView.removeView(loadFailedLayout);
            listView.setVisibility(View.VISIBLE);
            // After a user-triggered refresh the drawer is updated and the district list is synced
            // on a pool thread by updateUiRunnable.
            if (refreshRequested) {
                if (null != getActivity()) {
                    ((MainActivity) getActivity()).updateDrawerData();
                }
                ThreadPool.getInstance().execute(updateUiRunnable);
            }

            // Hours 7 through 17 count as day and all others as night, the same split used
            // throughout this class.
            int hour = Utils.getCurrentHour();
            // Background, weather effect and mask colour belong to the shared parent, so only the
            // visible page may change them; the key is stored in CityManager so refreshRunnable
            // can skip redrawing an unchanged background.
            if (userVisible && null != getActivity()) {
                String current_weather = "";
                if (hour > 6 && hour < 18) {
                    current_weather = getCurrentWeather() + "day";
                } else {
                    current_weather = getCurrentWeather() + "night";
                }
                ( (WeatherFragment) getParentFragment() ).viewManager.updateWeatherBackground( weatherPresenter.getBackgroundRes( current_weather ) );
                weatherPresenter.showWeatherEffect(current_weather, ((WeatherFragment) getParentFragment()).viewManager.getEffectContainer(),
                        getActivity());
                CityManager.getInstance().currentWeather = current_weather;
                maskView.setBackgroundColor(
                        getResources().getColor(weatherPresenter.getMaskColorRes(current_weather)));
            }
            if (null != adapter) {
                adapter.setRefreshTime(lastRefreshTime);
                adapter.setWeatherBean(data);
            }

            // The umbrella only appears for the district whose index is 1; see updateRainUmbrella.
            updateRainUmbrella(data, hour);

            onDataReady();
        }

    }

    /**
     * 通过反射停止列表的惯性滚动
     */
    static class FlingStopper {
        /**
         * Reflection on AbsListView's private fling runnable; if the field or its endFling method
         * is not found, endFlingMethod stays null and stopFling does nothing.
         */
        private static Field flingRunnableField = null;

        private static Method endFlingMethod = null;

        static {
            try {
                flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
                flingRunnableField.setAccessible(true);

                endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
                endFlingMethod.setAccessible(true);
            } catch (Exception e) {
                endFlingMethod = null;
            }

        }

        /**
         * Ends an ongoing fling immediately so that a guide overlay can be anchored to a view that
         * is not moving; any exception from the call is ignored.
         */
        public static void stopFling(ListView listView) {
            if (endFlingMethod == null) {
                return;
            }
            try {
                endFlingMethod.invoke(flingRunnableField.get(listView));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shared by the scroll-dependent features below; it runs on every scroll frame, so all its
     * branches test their conditions before touching views.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Last known height and top of each list position seen at the top of the viewport;
        // positions never seen at the top stay missing and count as zero in computeScrollY.
        private SparseArray< ItemMetrics > heights = new SparseArray(0);

        private int firstVisible = 0;

        private boolean airGuideShown = false;

        // Scroll distance at the previous frame, used to pass the umbrella the per-frame change.
        private int lastScrollY = 0;
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // Both the fragment field and the listener's own copy are updated; computeScrollY uses
            // the listener copy.
            WeatherDetailFragment.this.firstVisibleItem = firstVisible = firstVisibleItem;

            // Child 0 is the first visible row, so its measurements are stored under
            // firstVisibleItem.
            View columnView = view.getChildAt(0);
            if (null != columnView) {
                ItemMetrics item = heights.get(firstVisibleItem);
                if (null == item) {
                    item = new ItemMetrics();
                }
                item.height = columnView.getHeight();
                item.top = columnView.getTop();
                heights.append(firstVisibleItem, item);
            }
            float scrollY = computeScrollY();

            // The air-quality guide shows once per install: when the visible page has position 4
            // at the top and the "guide.air" preference is unset, the fling is stopped and the
            // guide is anchored to that row's air-quality view.
            if (userVisible && !PreferenceUtils.getBoolean(getActivity(), "guide.air", false) && listView.getChildCount() > 0
                    && listView.getFirstVisiblePosition() == 4) {
                airGuideShown = true;
                FlingStopper.stopFling(listView);
                showAirGuide(listView.getChildAt(0).findViewById(R.id.air_quality_view));
            }
            // Crossing position 2 switches between the parent's expanded header and a compact bar;
            // headerHidden makes each switch happen only once per crossing.
            if (userVisible && firstVisibleItem >= 2 && !headerHidden) {
                if (weatherBean != null) {
                    ( (WeatherFragment) getParentFragment() ).viewManager.compactTitleBar.setVisibility(View.VISIBLE);
                    int hour = Utils.getCurrentHour();
                    // For codes not starting with "jd" or "gj" the compact bar shows the hourly
                    // entry at the current hour; a missing entry or non-numeric icon throws inside
                    // the try and leaves the compact bar's content unchanged.
                    if( !district.getCode().startsWith( "jd" ) && !district.getCode().startsWith( "gj" )) {
                        //判断存储的天气数据是否需要处理
                        if ( weatherBean.isNeedDealData() ){
                            //逐小时
                            try {
                                if (hour > 6 && hour < 18) {
                                    int weatherIconDay;
                                    weatherIconDay = WeatherIconMapper.getDayIcon(
                                        Integer.parseInt((weatherBean.getTomorrow_hour().get(hour))
                                            .getIcon()));
                                    ((WeatherFragment) getParentFragment()).viewManager.showCompactWeather(weatherIconDay,
                                        ( weatherBean.getTomorrow_hour().get( hour ) ).getTemp() + "°",
                                        district.getArea_name());
                                } else {
                                    int weatherIconNight;
                                    weatherIconNight = WeatherIconMapper.getNightIcon(
                                        Integer.parseInt((weatherBean.getTomorrow_hour().get(hour))
                                            .getIcon()));
                                    ((WeatherFragment) getParentFragment()).viewManager.showCompactWeather(weatherIconNight,
                                        ( weatherBean.getTomorrow_hour().get( hour ) ).getTemp() + "°",
                                        district.getArea_name());
                                }
                            }catch( Exception e ){
                            }

                        } else {
                            //逐小时
                            try {
                                if (hour > 6 && hour < 18) {
                                    int weatherIconDay;
                                    weatherIconDay = WeatherIconMapper.getDayIcon(Integer.parseInt(
                                            ( weatherBean.getToday_24().get( hour ) ).getIcon()));
                                    ((WeatherFragment) getParentFragment()).viewManager.showCompactWeather(weatherIconDay,
                                        ( weatherBean.getToday_24().get( hour ) ).getTemp() + "°", district.getArea_name());
                                } else {
                                    int weatherIconNight;
                                    weatherIconNight = WeatherIconMapper.getNightIcon(Integer.parseInt(
                                            ( weatherBean.getToday_24().get( hour ) ).getIcon()));
                                    ((WeatherFragment) getParentFragment()).viewManager.showCompactWeather(weatherIconNight,
                                        ( weatherBean.getToday_24().get( hour ) ).getTemp() + "°", district.getArea_name());
                                }
                            }catch( Exception e ){
                            }
                        }
                    }else {
                        // For "jd" and "gj" codes the compact bar uses daily data: the second
                        // future entry when needDealData is set, otherwise today's entry, and "--"
                        // with icon -1 when that entry is missing.
                        if ( weatherBean.isNeedDealData() ){
                            if (null != weatherBean.getFuture() && weatherBean.getFuture().size() > 1) {
                                if( null != ( weatherBean.getFuture().get( 1 ) ) ) {
                                    if (hour > 6 && hour < 18) {
                                        int weatherIconDay;
                                        weatherIconDay = WeatherIconMapper
                                            .getDayIcon( ( weatherBean.getFuture().get( 1 ) ).getDay_Class() );
                                        ( (WeatherFragment) getParentFragment() ).viewManager
                                            .showCompactWeather( weatherIconDay,
                                                ( weatherBean.getFuture().get( 1 ) ).getTemp() + "°",
                                                district.getArea_name() );
                                    } else {
                                        int weatherIconNight;
                                        weatherIconNight = WeatherIconMapper
                                            .getNightIcon( ( weatherBean.getFuture().get( 1 ) ).getNight_Class() );
                                        ( (WeatherFragment) getParentFragment() ).viewManager
                                            .showCompactWeather( weatherIconNight,
                                                ( weatherBean.getFuture().get( 1 ) ).getTemp() + "°",
                                                district.getArea_name() );
                                    }
                                }else {
                                    ( (WeatherFragment) getParentFragment() ).viewManager.showCompactWeather(-1, "--", district.getArea_name());
                                }
                            } else {
                                ( (WeatherFragment) getParentFragment() ).viewManager.showCompactWeather(-1, "--", district.getArea_name());
                            }
                        }else {
                            if (null != weatherBean.getToday() ) {
                                if (hour > 6 && hour < 18) {
                                    int weatherIconDay;
                                    weatherIconDay = WeatherIconMapper
                                        .getDayIcon( weatherBean.getToday().getDay_class() );
                                    ( (WeatherFragment) getParentFragment() ).viewManager
                                        .showCompactWeather( weatherIconDay,
                                            TemperatureFormatter.format( weatherBean.getToday().getTemp_day(),
                                                weatherBean.getToday().getTemp_night() ) + "°",
                                            district.getArea_name() );
                                } else {
                                    int weatherIconNight;
                                    weatherIconNight = WeatherIconMapper
                                        .getNightIcon( weatherBean.getToday().getNight_class() );
                                    ( (WeatherFragment) getParentFragment() ).viewManager
                                        .showCompactWeather( weatherIconNight,
                                            TemperatureFormatter.format( weatherBean.getToday().getTemp_day(),
                                                weatherBean.getToday().getTemp_night() ) + "°",
                                            district.getArea_name() );
                                }
                            }else {
                                ( (WeatherFragment) getParentFragment() ).viewManager.showCompactWeather(-1, "--", district.getArea_name());
                            }
                        }
                    }
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedTitleBar.setVisibility(View.GONE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedHeaderView.setVisibility(View.GONE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedExtraView.setVisibility(View.GONE);
                }
                // Set even when weatherBean is null, so the compact bar is not retried until the
                // user scrolls back above position 2.
                headerHidden = true;
            } else if (userVisible && firstVisibleItem < 2 && headerHidden) {
                ( (WeatherFragment) getParentFragment() ).viewManager.compactTitleBar.setVisibility(View.GONE);
                ( (WeatherFragment) getParentFragment() ).viewManager.expandedTitleBar.setVisibility(View.VISIBLE);
                ( (WeatherFragment) getParentFragment() ).viewManager.expandedHeaderView.setVisibility(View.VISIBLE);
                ( (WeatherFragment) getParentFragment() ).viewManager.expandedExtraView.setVisibility(View.VISIBLE);
                headerHidden = false;
            }
            // The mask fades in with scroll distance: for example 550 px of scroll on an 1100 px
            // screen gives alpha 0.5, and anything past one screen height stays fully opaque.
            float alpha = scrollY / BaseApplication.screenHeight;
            if (null != weatherBean && null != weatherBean.getToday()) {
                if (alpha <= 1) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(maskView, 1 * (alpha));
                } else {
                    com.nineoldandroids.view.ViewHelper.setAlpha(maskView, 1);
                }
            }

            // The umbrella gets the change since the last frame, which is the previous distance
            // minus the current one, and then the new absolute distance.
            if (umbrellaContainer != null && umbrellaContainer.getVisibility() == View.VISIBLE
                    && umbrellaView != null) {
                umbrellaView.setOffet(lastScrollY - computeScrollY());
                lastScrollY = computeScrollY();
                umbrellaView.setListViewScrollY(lastScrollY);
            }

            // Compares the ad row's current visibility with the state recorded at gesture start in
            // adTriggerMode; a difference marks the gesture as having changed ad visibility.
            if (userVisible) {
                if (isPositionVisible(adPosition, view)) {
                    if (adTriggerMode == 2) {
                        adTriggerPending = true;
                    }
                } else {
                    if (adTriggerMode == 1) {
                        adTriggerPending = true;
                    }
                }
            }
        }

        // Records the ad row's visibility at the start of a touch scroll or fling and, once
        // scrolling stops, asks MainActivity for an ad if the row has come into view.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    if (userVisible) {
                        if (adPosition >= view.getFirstVisiblePosition() && adPosition <= view.getLastVisiblePosition()) {
                            adTriggerMode = 1;
                        } else {
                            adTriggerMode = 2;
                        }
                    }
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    // A new touch gesture starts a fresh comparison, while a fling keeps the flag
                    // collected during the preceding touch scroll.
                    adTriggerPending = false;
                    if (userVisible) {
                        if (adPosition >= view.getFirstVisiblePosition() && adPosition <= view.getLastVisiblePosition()) {
                            adTriggerMode = 1;
                        } else {
                            adTriggerMode = 2;
                        }
                    }
                    break;
                case SCROLL_STATE_IDLE:
                    // An ad is requested only when all hold: the page is visible, the gesture
                    // changed the row's visibility, the row is visible now and adPending is set;
                    // adPending is cleared so later scrolls do not request again.
                    if (userVisible && adTriggerPending && isPositionVisible(adPosition, view) && adPending) {
                        adPending = false;
                        if( null != getActivity() ) {
                            ( (MainActivity) getActivity() ).loadShowAd();
                        }
                    }
                    adTriggerPending = false;

                    break;
            }
        }

        // Approximates the list's vertical scroll: the sum of recorded heights of positions above
        // the first visible one, minus that item's top. Example: heights 300 and 200 for positions
        // 0 and 1 with position 2 at top -50 gives 500 - (-50) = 550.
        private int computeScrollY() {
            int height = 0;
            for (int i = 0; i < firstVisible; i++) {
                ItemMetrics item = heights.get(i);
                if (null != item) {
                    height += item.height;
                }
            }

            ItemMetrics item = heights.get(firstVisible);
            if (null == item) {
                item = new ItemMetrics();
            }
            return height - item.top;
        }

        class ItemMetrics {
            int height = 0;
            int top = 0;
        }
    };

    /**
     * Runs on a pool thread after a user refresh; it writes this page's temperature text and icon
     * type into district, replaces the entry with the same code in CityManager's city list, and
     * passes it to the presenter.
     */
    private Runnable updateUiRunnable = new Runnable() {
        @Override
        public void run() {
            if (weatherBean != null) {
                // With needDealData set the temperature comes from the second future entry plus
                // "℃"; otherwise it is the formatted day/night range.
                if (weatherBean.isNeedDealData()) {
                    if (null != weatherBean.getFuture() && weatherBean.getFuture().size() > 1) {
                        FutureBean futureBean = weatherBean.getFuture().get( 1 );
                        if( null != futureBean ) {
                            district.setTemp(futureBean.getTemp() + "℃");
                        }
                    }
                } else {
                    district.setTemp(formatTemperatureRange(weatherBean));
                }
                // Any failure while reading the hourly or daily icon is ignored, leaving the
                // previous icon type in place.
                try {
                    int hour = Utils.getCurrentHour();
                    if( null != district ) {
                        // Codes not starting with "jd" or "gj" take the icon from the hourly list
                        // at the current hour, provided the list is longer than that hour.
                        if (!district.getCode().startsWith("jd") && !district.getCode().startsWith("gj")) {
                            if ( weatherBean.isNeedDealData() ){
                                //国内
                                if (null != weatherBean.getTomorrow_hour()
                                    && weatherBean.getTomorrow_hour().size() > hour) {
                                    TomorrowHourBean tomorrowHourBean = weatherBean.getTomorrow_hour()
                                        .get(hour);
                                    district.setIconType(Integer.parseInt(tomorrowHourBean.getIcon()));
                                }

                            }else {
                                //国内
                                if (null != weatherBean.getToday_24()
                                    && weatherBean.getToday_24().size() > hour) {
                                    Today24Bean today24Bean = weatherBean.getToday_24().get(hour);
                                    district.setIconType(Integer.parseInt(today24Bean.getIcon()));
                                }
                            }

                        } else {
                            // Other codes use day or night class values split at hours 7 to 17;
                            // with needDealData set, day uses the second future entry and night
                            // uses tomorrow's night class.
                            if( hour > 6 && hour < 18 ){
                                if (weatherBean.isNeedDealData()) {
                                    if (null != weatherBean.getFuture() && weatherBean.getFuture().size() > 1) {
                                        FutureBean futureBean = weatherBean.getFuture().get( 1 );
                                        if( null != futureBean ) {
                                            district.setIconType(futureBean.getDay_Class());
                                        }
                                    }
                                } else {
                                    //国际
                                    if (null != weatherBean.getToday()) {
                                        district.setIconType(weatherBean.getToday().getDay_class());
                                    }
                                }
                            }else {
                                if (weatherBean.isNeedDealData()) {
                                    if (null != weatherBean.getTomorrow()) {
                                        district.setIconType(weatherBean.getTomorrow().getNight_Class());
                                    }
                                } else {
                                    //国际
                                    if (null != weatherBean.getToday()) {
                                        district.setIconType(weatherBean.getToday().getNight_class());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                //更新上一页面
                for (int i = 0; i < CityManager.getInstance().cityList.size(); i++) {
                    // The list is matched on district code and only the first match is replaced.
                    if (CityManager.getInstance().cityList.get(i).getCode().equals(district.getCode())) {
                        CityManager.getInstance().cityList.set(i, district);
                        break;
                    }
                }
                weatherPresenter.updateDistrict(district);
            }
        }
    };

    /** 下拉刷新后需要同步更新城市列表 */
    private boolean refreshRequested = false;

    /**
     * 切换到当前页面时更新天气背景，并在数据过期时自动刷新
     */
    String currentWeatherKey = "";
    /**
     * Posted by scheduleUpdate whenever this page becomes visible: it redraws the parent
     * background only if the shared weather key changed, then starts an automatic refresh when the
     * stored refresh time is older than twenty minutes.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (weatherBean != null && district != null) {
                int hour = Utils.getCurrentHour();
                if (hour > 6 && hour < 18) {
                    currentWeatherKey = getCurrentWeather() + "day";
                } else {
                    currentWeatherKey = getCurrentWeather() + "night";
                }
                // The key is compared and stored only when CityManager already holds a key; that
                // key is first set by updateWeatherUi on a visible page.
                if( null != CityManager.getInstance().currentWeather ) {
                    if (!CityManager.getInstance().currentWeather.equals(currentWeatherKey)
                            && getActivity() != null) {
                        ( (WeatherFragment) getParentFragment() ).viewManager
                            .updateWeatherBackground( weatherPresenter.getBackgroundRes( currentWeatherKey ) );
                        weatherPresenter
                            .showWeatherEffect( currentWeatherKey, ( (WeatherFragment) getParentFragment() ).viewManager.getEffectContainer(),
                                getActivity() );
                        maskView.setBackgroundColor(
                            getResources()
                                .getColor( weatherPresenter.getMaskColorRes( currentWeatherKey ) ) );
                    }
                    CityManager.getInstance().currentWeather = currentWeatherKey;
                }
            }
            // Offline pages show a toast instead of refreshing; shouldRefresh also redraws the
            // list when no refresh is due.
            if (shouldRefresh() && getActivity() != null) {
                if( com.cyralin.weatherexpress.utils.Utils.isNetworkAvailable(getActivity() ) ) {
                    autoRefresh = true;
                    listView.autoRefresh();
                } else {
                    ToastUtils.show( "网络开小差了，请检查网络连接" );
                }
            }
        }
    };

    /**
     * 滑到空气质量的位置时,弹出引导
     */
    private void showAirGuide(View v) {
        // Builds a guide overlay around the given view, closes it on tap, and sets the "guide.air"
        // preference immediately so it is never shown twice.
        if( null != getActivity() ) {
            if (!PreferenceUtils.getBoolean(getActivity(), "guide.air", false)) {
                //加载图片
                ImageView image = new ImageView(getActivity());
                image.setImageResource(R.drawable.icon_guide_air);
                image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                guideView = GuideView.Builder.newInstance(getActivity())
                        .setTargetView(v)
                        .setCustomGuideView(image)
                        .setDirection(GuideView.Direction.CENTER)
                        .setShape(GuideView.MyShape.TRANS)
                        .setBgColor(getResources().getColor(R.color.bg_guide_color))
                        .setOnClickListener(new GuideView.OnClickCallback() {
                            @Override
                            public void onClickedGuideView() {
                                guideView.hide();
                            }
                        })
                        .build();
                guideView.show();
                PreferenceUtils.putBoolean(getActivity(), "guide.air", true);
            }
        }
    }

    @Override
    public Activity getAc() {
        return getActivity();
    }

    public void attachPresenter(WeatherDetailContract.WeatherDetailPresenter presenter) {
    }

    /**
     * Visibility is cached in userVisible for the scroll and ad logic. If the ad row is already on
     * screen an ad is requested at once; otherwise adPending defers it to the next scroll that
     * reveals the row. Before the view exists listView is null, so the row counts as hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isPositionVisible(adPosition, listView)) {
                if( null != getActivity() ) {
                    ( (MainActivity) getActivity() ).loadShowAd();
                }
            } else {
                adPending = true;
            }
        } else {
            adPending = false;
        }
        // Runs on both transitions: showing posts refreshRunnable, hiding cancels any pending one.
        scheduleUpdate();
    }

    /**
     * The title bars live in the parent fragment and are shared by all pages, so the visible page
     * re-applies its own headerHidden state before refreshRunnable runs.
     */
    public void scheduleUpdate() {
        if (userVisible) {
            if (null != rootView) {
                if (headerHidden) {
                    ( (WeatherFragment) getParentFragment() ).viewManager.compactTitleBar
                            .setVisibility(View.VISIBLE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedTitleBar
                            .setVisibility(View.GONE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedHeaderView
                            .setVisibility(View.GONE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedExtraView.setVisibility(
                            View.GONE);
                } else {
                    ( (WeatherFragment) getParentFragment() ).viewManager.compactTitleBar
                            .setVisibility(View.GONE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedTitleBar
                            .setVisibility(View.VISIBLE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedHeaderView
                            .setVisibility(View.VISIBLE);
                    ( (WeatherFragment) getParentFragment() ).viewManager.expandedExtraView.setVisibility(
                            View.VISIBLE);
                }
                // Before the first data load the runnable is posted with no delay; afterwards it
                // waits 300 ms.
                if (firstLoadDone) {
                    delayHandler.postDelayed(refreshRunnable, 300);
                } else {
                    delayHandler.postDelayed(refreshRunnable, 0);
                }
            }
        } else {
            delayHandler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Returns the weather text for this hour, or "" when there is no data or no usable entry;
     * hours 7 to 17 select day text.
     */
    public String getCurrentWeather() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Codes starting with "jd" or "gj" use daily text: the second future entry when
        // needDealData is set, else today's entry.
        if (null != weatherBean && (district.getCode().startsWith( "jd" ) || district.getCode().startsWith( "gj" ))) {
            if ( weatherBean.isNeedDealData() ){
                //国际
                if (null != weatherBean.getFuture() && weatherBean.getFuture().size() > 1) {
                    //对于海外的天气，取其白天或夜间的慨况时要注意其时间
                    if (hour > 6 && hour < 18) {//day
                        if( null != weatherBean.getFuture().get( 1 ) ) {
                            return weatherBean.getFuture().get( 1 ).getWeather_day();
                        }
                    } else {//night
                        if( null != weatherBean.getFuture().get( 1 ) ) {
                            return weatherBean.getFuture().get( 1 ).getWeather_night();
                        }
                    }
                }
            }else {
                //国际
                if (null != weatherBean.getToday()) {
                    // 在之后取每日或夜间时，也要注意时间。
                    if (hour > 6 && hour < 18) {//day
                        return weatherBean.getToday().getWeather_day();
                    } else {//night
                        return weatherBean.getToday().getWeather_night();
                    }
                }
            }
        } else if (null != weatherBean) {
            // Other codes prefer the hourly entry at the current hour, falling back to tomorrow's
            // or today's daily text only when the hourly list itself is null; an empty hourly text
            // falls through to "".
            if( weatherBean.isNeedDealData() ){
                //国内
                if (null != weatherBean.getTomorrow_hour()) {
                    if (weatherBean.getTomorrow_hour().size() > hour
                        && null != weatherBean.getTomorrow_hour().get(hour)) {
                        String weather = weatherBean.getTomorrow_hour().get(hour).getWeather();
                        if( !TextUtils.isEmpty( weather ) ) {
                            return weather;
                        }
                    }
                } else if (null != weatherBean.getTomorrow()) {
                    // 在之后取每日或夜间时，也要注意时间。
                    if (hour > 6 && hour < 18) {//day
                        return weatherBean.getTomorrow().getWeather_day();
                    } else {//night
                        return weatherBean.getTomorrow().getWeather_night();
                    }
                }
            }else {
                //国内
                if (null != weatherBean.getToday_24()) {
                    if (weatherBean.getToday_24().size() > hour
                            && null != weatherBean.getToday_24().get(hour)) {
                        String weather = weatherBean.getToday_24().get(hour).getWeather();
                        if( !TextUtils.isEmpty( weather ) ) {
                            return weather;
                        }
                    }
                } else if (null != weatherBean.getToday()) {
                    // 在之后取每日或夜间时，也要注意时间。
                    if (hour > 6 && hour < 18) {//day
                        return weatherBean.getToday().getWeather_day();
                    } else {//night
                        return weatherBean.getToday().getWeather_night();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Codes starting with "jd" or "gj" get today's formatted day/night pair; other codes get the
     * hourly temperature at the current hour, or today's day or night value when that entry is
     * missing.
     */
    public String getCurrentTemperature() {
        if (null == weatherBean) {
            return "";
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        Today24Bean today24Bean = null;
        if( null != weatherBean && null != weatherBean.getToday_24() &&
                weatherBean.getToday_24().size() > hour ) {
            today24Bean = weatherBean.getToday_24().get(hour);
        }

        String temperature = "";
        if (null != district && (district.getCode().startsWith( "jd" ) || district.getCode().startsWith( "gj" ))) {
            temperature = TemperatureFormatter.format(weatherBean.getToday().getTemp_day(),
                    weatherBean.getToday().getTemp_night());
        } else if (null != today24Bean) {
            temperature = today24Bean.getTemp() + "°";
        } else {
            if (hour > 6 && hour < 18) {//day
                temperature = weatherBean.getToday().getTemp_day();
            } else {//night
                temperature = weatherBean.getToday().getTemp_night();
            }
        }
        return temperature;
    }

    /**
     * Builds a range from today's day and night values, lower first. Example: day "30", night "22"
     * gives "22～30℃"; both "25" gives "25℃"; empty or non-numeric values give "".
     */
    public String formatTemperatureRange(WeatherBean data){
        String temp = "";
        if (null != data) {

            if( null != data.getToday() && !TextUtils.isEmpty( data.getToday().getTemp_day() ) && !TextUtils.isEmpty(data.getToday().getTemp_night()) ) {
                try {
                    int day = Integer.parseInt(data.getToday().getTemp_day());
                    int night = Integer.parseInt(data.getToday().getTemp_night());
                    if (day > night) {
                        temp = night + "～" + day + "℃";
                    } else if (day < night) {
                        temp = day + "～" + night + "℃";
                    } else {
                        temp = day + "℃";
                    }
                } catch (Exception e) {
                }
            }
        }

        return temp;
    }

    /**
     * Assembles the share message from today's and tomorrow's data and a link ending in the area
     * name's pinyin, an underscore, the district code and ".html"; returns "" when there is no
     * tomorrow entry.
     */
    public String buildShareText() {
        String pinYin = null;
        try {
            pinYin = PinyinUtils.toPinyin(district.getArea_name());
            pinYin = pinYin + "_" + district.getCode() + ".html";
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        String dayPeriod = "";
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Hours 7 to 12 count as morning, 13 to 17 as afternoon, and every other hour as night.
        if (hour > 6 && hour <= 12) {//上午
            dayPeriod = getString(R.string.morning);
        } else if (hour > 12 && hour < 18) { //下午
            dayPeriod = getString(R.string.afternoon);
        } else { //晚上
            dayPeriod = getString(R.string.night);
        }

        // Adds one calendar day to now to get tomorrow's date in the same "MM月dd日" pattern as
        // today's.
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        //把日期往后增加一天.整数往后推,负数往前移动
        calendar.add(Calendar.DATE, 1);
        //这个时间就是日期往后推一天的结果
        date = calendar.getTime();
        SimpleDateFormat dfr = new SimpleDateFormat("MM月dd日");
        String tomorrow = dfr.format(date);
        String today = dfr.format(new Date());

        String shareText = "";
        if( null != weatherBean && null != weatherBean.getTomorrow() ) {
            String weather_background;
            String weather;
            String tempreture;
            //当前时段的天气数据,即日间或夜间
            FutureBean futureBean = null != weatherBean.getFuture() && weatherBean.getFuture().size() > 1
                    ? weatherBean.getFuture().get( 1 ) : null;
            // Tomorrow's day or night weather and temperature are chosen with the same 7-to-17
            // hour split.
            if (hour > 6 && hour < 18) {
                weather_background = weatherBean.getTomorrow().getWeather_day();
                tempreture = weatherBean.getTomorrow().getTemp_day();
            } else {
                weather_background = weatherBean.getTomorrow().getWeather_night();
                tempreture = weatherBean.getTomorrow().getTemp_night();        
            }
            shareText = getString(R.string.share_begin) + district.getArea_name() + today + "(" +
                    getString(R.string.share_today) + ")" + getCurrentWeather() + "," +
                    getString(R.string.temp) + weatherBean.getToday().getCur_temp() + "," +
                    weatherBean.getToday().getWind_direction() + weatherBean.getToday().
                    getWind_strength() + ";" + "(" + getString(R.string.share_tomorrow) + ")" +
                    weather_background + "," +
                    getString(R.string.temp) + tempreture + "℃," +
                    weatherBean.getTomorrow().getWind_direction() +
                    weatherBean.getTomorrow().getWind_strength() + "." +
                    getString(R.string.press_check_7_weather) + "\nhttp://weather.example/share/" + pinYin;
        }
        return shareText;
    }

    /**
     * 打开新闻列表页
     */
    private void openNewsActivity() {
        // The current bean and district are passed as extras so the news page can show this city.
        Intent newsIntent = new Intent(getContext(),
                DFTTNewsFragmentActivity.class);
        newsIntent.putExtra("key_weatherBean", weatherBean);
        newsIntent.putExtra("key_districtBo", district);
        // The static reference lets other code reach this page while the news page is open.
        BaseApplication.toNewsWeatherDetailFragment = this;
        // Started through the activity with newsRequestCode, which onActivityResult uses to reset
        // the list.
        getActivity().startActivityForResult(newsIntent, newsRequestCode);
        getActivity().overridePendingTransition(R.anim.anim_enter_from_bottom, 0);
    }

    /**
     * Formats the current device time as "MM-dd HH:mm" for the list's refresh header.
     */
    private String getRefreshTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * Pull-down handler: offline it ends the indicator with a toast; online it reloads the
     * horoscope and weather and marks the refresh as user-triggered so updateWeatherUi syncs the
     * city list.
     */
    @Override
    public void onRefresh() {
        if( null != getActivity() ) {
            //网络不可用时不刷新
            if (!Utils.isNetworkAvailable(getActivity())) {
                ToastUtils.show("网络开小差了，请检查网络连接");
                listView.stopRefresh();
            } else {
                if (null != district) {
                    initConstellation();

                    weatherPresenter.requestWeather(district.getCode());
                    dataLoaded = false;
                    refreshRequested = true;
                }
            }
        }
    }

    /**
     * Reaching the bottom opens the news page instead of loading more rows; offline it ends the
     * load-more state with a toast.
     */
    @Override
    public void onLoadMore() {
        if( null != getActivity() ) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                ToastUtils.show("请检查网络连接");
                listView.stopLoadMore();
            } else {
                openNewsActivity();
            }
        }
    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    /**
     * Called when the weather request fails; the failure view replaces the list only when no data,
     * cached or fresh, is shown yet.
     */
    @Override
    public void failed() {
        stopRefresh();
        ToastUtils.show("当前网络不好，请稍后再试");
        if( null == weatherBean ) {
            showLoadFailed();
        }
    }

    /**
     * A refresh is due when at least 20 × 60 × 1000 = 1,200,000 ms, that is twenty minutes, have
     * passed since the stored refresh time; a missing entry reads as 0, so a district never
     * refreshed is always due.
     */
    private boolean shouldRefresh() {
        long lastRefresh = PreferenceUtils
                .getLong(BaseApplication.getContext(), "refresh" + district.getCode(),
                        0L);
        boolean shouldRefresh = System.currentTimeMillis() - lastRefresh >= 20 * 60 * 1000;
        if (!shouldRefresh && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return shouldRefresh;
    }

    /**
     * Replacing the district immediately triggers a refresh for the new code.
     */
    public void setDistrict(DistrictBO bo) {
        district = bo;
        onRefresh();
    }

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    /**
     * Returns 0 without data. Codes starting with "jd" or "gj" take today's day or night class;
     * other codes start from 10 and take the hourly icon, or today's class when the hourly entry
     * is missing, keeping 10 if parsing fails.
     */
    public int getCurrentIconType() {
        if (null == weatherBean) {
            return 0;
        }

        int hour = Utils.getCurrentHour();

        Today24Bean today24Bean = null;
        if( null != weatherBean && null != weatherBean.getToday_24() &&
                weatherBean.getToday_24().size() > hour ) {
            today24Bean = weatherBean.getToday_24().get(hour);
        }

        int weatherIconNum = 0;
        if (null != district && (district.getCode().startsWith( "jd" ) || district.getCode().startsWith( "gj" ))) {
            if( hour > 6 && hour < 18 ){
                weatherIconNum = weatherBean.getToday().getDay_class();
            }else {
                weatherIconNum = weatherBean.getToday().getNight_class();
            }
        } else {
            weatherIconNum = 10;
            try {
                if (null != today24Bean) {
                    weatherIconNum = Integer.parseInt(today24Bean.getIcon());
                } else {
                    if (hour > 6 && hour < 18) {//day
                        weatherIconNum = weatherBean.getToday().getDay_class();
                    } else {//night
                        weatherIconNum = weatherBean.getToday().getNight_class();
                    }
                }
            } catch (Exception e) {
            }
        }
        return weatherIconNum;
    }

    public boolean isHeaderHidden() {
        return headerHidden;
    }

    /**
     * Redraws only the weather effect, using the current weather text; it does nothing before the
     * presenter or the parent's effect container exists.
     */
    public void refreshBackground() {
        if (weatherPresenter != null
                && ( (WeatherFragment) getParentFragment() ).viewManager.getEffectContainer() != null
                && getActivity() != null) {
            weatherPresenter.showWeatherEffect(getCurrentWeather(),
                    ( (WeatherFragment) getParentFragment() ).viewManager.getEffectContainer(), getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the visible page pauses its adapter.
        if (adapter != null && userVisible) {
            adapter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showLoadFailed(){
        //添加加载失败显示布局
        if (loadFailedStub.getParent() != null
                &&  loadFailedStub.getParent() instanceof ViewGroup) {
            // A ViewStub leaves its parent once inflated, so this branch runs only on the first
            // failure and later calls only hide the list.
            loadFailedStub.inflate();
            loadFailedLayout = (RelativeLayout) rootView
                    .findViewById(R.id.rl_load_data_failed);
            loadFailedLayout.setOnClickListener(this);
        }

        listView.setVisibility(View.GONE);
    }

    /**
     * Handles umbrella taps, which show tips, and taps on the failure layout, which retry the
     * weather request when online.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_umbrella :
                if (inflater!=null) {
                    // The tip bubble is built once while the container is empty and then reused
                    // until clearUmbrellaTip removes it.
                    if( tipsContainer.getChildCount() == 0 ){
                        tipsContainer.removeAllViews();
                        umbrellaTipView = inflater.inflate(R.layout.layput_umbrella_tip, null);
                        umbrellaTipText = (TextView) umbrellaTipView.findViewById(R.id.tv_umbrella_tip);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        //按雨伞所在位置计算提示的位置
                        if (umbrellaView.getLeft() >= 0 && umbrellaView.getLeft() <= screenWidth / 2) {
                            // An umbrella in the left half of the screen gets a bubble to its
                            // right; one in the right half gets a bubble to its left, offset 130
                            // dp from its left edge.
                            umbrellaTipView.setBackgroundResource(R.drawable.bg_umbrella_right);
                            layoutParams.setMargins(umbrellaView.getRight() - DimenUtils.dp2px(30.0), umbrellaView
                                    .getTop() + DimenUtils.dp2px(20.0), 0, 0);
                        } else if (umbrellaView.getLeft() > screenWidth / 2) {
                            umbrellaTipView.setBackgroundResource(R.drawable.bg_umbrella_left);
                            layoutParams.setMargins(umbrellaView
                                    .getLeft() - DimenUtils.dp2px(130.0), umbrellaView.getTop() + DimenUtils.dp2px(20.0), 0, 0);
                        }
                        tipsContainer.addView(umbrellaTipView, layoutParams);
                    }
                    // Each tap advances to the next tip text.
                    showUmbrellaTip( umbrellaTipText );
                }
                break;
            case R.id.rl_load_data_failed:
                if (null != getActivity() && Utils.isNetworkAvailable(getActivity())) {
                    if (null != district) {
                        weatherPresenter.requestWeather(district.getCode());
                    }
                } else {
                    CommonUtil.showToast(BaseApplication.getContext(),
                        "请检查网络连接");
                }
                break;
            default:
                break;
        }
    }

    private void updateRainUmbrella(WeatherBean data, int hour) {
        // Only the district with index 1 and a code not starting with "jd" or "gj" shows the
        // umbrella; for others the container is left as it is.
        if (null != district && district.getIndex() == 1) {
            if( district.getCode() != null && !district.getCode().startsWith("jd") &&
                    !district.getCode().startsWith("gj")) {
                // Measures the umbrella's resting position before it is first shown.
                initUmbrellaPosition();
                // A weather text containing "雨" shows the umbrella; any alert switches it to the
                // sitting pose instead of standing. With needDealData set the check uses
                // tomorrow's hourly entry for the current hour.
                if ( data.isNeedDealData() ){
                    //国内-按明日逐小时数据显示雨伞
                    List<TomorrowHourBean> hourBeanList = data.getTomorrow_hour();
                    if (hourBeanList != null && hourBeanList.size() > hour) {
                        TomorrowHourBean hourBean = hourBeanList.get(hour);
                        if (hourBean != null) {
                            //是否有雨
                            if (hourBean.getWeather() != null
                                    && hourBean.getWeather().contains("雨")) {
                                umbrellaContainer.setVisibility(View.VISIBLE);
                                if (null != data.getAlerts() && data.getAlerts().size() > 0) {
                                    umbrellaView.toSitPosition();
                                } else {
                                    umbrellaView.toStandPosition();
                                }
                            } else {
                                // Without rain the container is hidden only if visible, avoiding a
                                // needless layout pass.
                                if (umbrellaContainer.getVisibility() == View.VISIBLE) {
                                    umbrellaContainer.setVisibility(View.GONE);
                                    umbrellaContainer.requestLayout();
                                }
                            }
                        }
                    }
                }else {
                    //国内-按今日逐小时数据显示雨伞
                    List<Today24Bean> beanList = data.getToday_24();
                    // Today's hourly entry for the current hour is used when present; a null entry
                    // or a list too short for the hour falls back to today's day or night text.
                    if (beanList != null && beanList.size() > hour) {
                        Today24Bean bean = beanList.get(hour);
                        if (bean != null) {
                            //是否有雨
                            if (bean.getWeather() != null
                                    && bean.getWeather().contains("雨")) {
                                umbrellaContainer.setVisibility(View.VISIBLE);
                                if (null != data.getAlerts() && data.getAlerts().size() > 0) {
                                    umbrellaView.toSitPosition();
                                } else {
                                    umbrellaView.toStandPosition();
                                }
                            } else {
                                if (umbrellaContainer.getVisibility() == View.VISIBLE) {
                                    umbrellaContainer.setVisibility(View.GONE);
                                    umbrellaContainer.requestLayout();
                                }
                            }
                        } else {
                            if (hour > 6 && hour < 18) {//day
                                if (data.getToday() != null) {
                                    if (null != data.getToday().getWeather_day()
                                            && data.getToday().getWeather_day()
                                            .contains("雨")) {
                                        umbrellaContainer.setVisibility(View.VISIBLE);
                                        if (null != data.getAlerts()
                                                && data.getAlerts().size() > 0) {
                                            umbrellaView.toSitPosition();
                                        } else {
                                            umbrellaView.toStandPosition();
                                        }
                                    } else {
                                        if (umbrellaContainer.getVisibility() == View.VISIBLE) {
                                            umbrellaContainer.setVisibility(View.GONE);
                                            umbrellaContainer.requestLayout();
                                        }
                                    }
                                }
                            } else {//night
                                if (data.getToday() != null) {
                                    if (null != data.getToday().getWeather_night()
                                            && data.getToday().getWeather_night()
                                            .contains("雨")) {
                                        umbrellaContainer.setVisibility(View.VISIBLE);
                                        if (null != data.getAlerts()
                                                && data.getAlerts().size() > 0) {
                                            umbrellaView.toSitPosition();
                                        } else {
                                            umbrellaView.toStandPosition();
                                        }
                                    } else {
                                        if (umbrellaContainer.getVisibility() == View.VISIBLE) {
                                            umbrellaContainer.setVisibility(View.GONE);
                                            umbrellaContainer.requestLayout();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (hour > 6 && hour < 18) {//day
                            if (data.getToday() != null) {
                                if (null != data.getToday().getWeather_day()
                                        && data.getToday().getWeather_day().contains("雨")) {
                                    umbrellaContainer.setVisibility(View.VISIBLE);
                                    if (null != data.getAlerts()
                                            && data.getAlerts().size() > 0) {
                                        umbrellaView.toSitPosition();
                                    } else {
                                        umbrellaView.toStandPosition();
                                    }
                                } else {
                                    if (umbrellaContainer.getVisibility() == View.VISIBLE) {
                                        umbrellaContainer.setVisibility(View.GONE);
                                        umbrellaContainer.requestLayout();
                                    }
                                }
                            }
                        } else {//night
                            if (data.getToday() != null) {
                                if (null != data.getToday().getWeather_night()
                                        && data.getToday().getWeather_night().contains("雨")) {
                                    umbrellaContainer.setVisibility(View.VISIBLE);
                                    if (null != data.getAlerts()
                                            && data.getAlerts().size() > 0) {
                                        umbrellaView.toSitPosition();
                                    } else {
                                        umbrellaView.toStandPosition();
                                    }
                                } else {
                                    if (umbrellaContainer.getVisibility() == View.VISIBLE) {
                                        umbrellaContainer.setVisibility(View.GONE);
                                        umbrellaContainer.requestLayout();
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Runs once successfully: scrolls to the top, measures list row 1 (235 dp if not laid out yet)
     * and the top line inside row 2, then stores the umbrella's bottom limit as top line + row
     * height + 85 dp and sets the view's limit with 75 dp instead.
     */
    private void initUmbrellaPosition() {
        if( !umbrellaPositionSet ) {
            listView.setSelection(0);
            int thirdHeight = DimenUtils.dp2px(235.0);
            View view = listView.getChildAt(1 - listView.getFirstVisiblePosition());

            if (null != view) {
                thirdHeight = view.getHeight();
            }

            // Row 2 must be the layout with id ll_root; if it is not laid out yet the flag stays
            // false and the next data update tries again.
            View bottomLine = listView.getChildAt(2 - listView.getFirstVisiblePosition());
            if (bottomLine != null && bottomLine.getId() == R.id.ll_root) {
                View topLine = bottomLine.findViewById(R.id.top_line);
                if (null != getActivity()) {
                    BooleanPrefs.putInt(getActivity(), "umbrella_view_bottom",
                            topLine.getTop() + thirdHeight + DimenUtils.dp2px(85.0));
                }
                umbrellaView
                        .setLastBottom(thirdHeight + topLine.getTop() + DimenUtils.dp2px(75.0));
                umbrellaPositionSet = true;
            }
        }
    }

    /**
     * Taps one through six show tips 0 to 5; the seventh clears the bubble and resets the index,
     * so the next tap rebuilds it at tip 0.
     */
    private void showUmbrellaTip(TextView tVTips){
        if( null != tVTips ) {
            if (tipIndex == 6) {
                clearUmbrellaTip();
                tipIndex = 0;
            } else {
                tVTips.setText(Utils.umbrellaTips[tipIndex]);
                tipIndex = tipIndex + 1;
            }
        }
    }

    /**
     * Removing the bubble also drops the view references so onClick builds a new one next time.
     */
    public void clearUmbrellaTip() {
        if (null != tipsContainer && tipsContainer.getChildCount() > 0) {
            tipsContainer.removeAllViews();
            umbrellaTipView = null;
            umbrellaTipText = null;
        }
    }

    /**
     * Marks the data as applied and forwards the flag to the adapter.
     */
    public void onDataReady() {
        dataLoaded = true;
        if( null != adapter ) {
            adapter.setDataLoaded(true);
        }
    }

    /**
     * 获取今日星象
     */
    @Override
    public void getConstellationSuccess(final ConstellationBean constellationBean) {
        // The date is stored as month × 100 + day, e.g. March 7 gives 307, under the horoscope
        // name key; initConstellation compares against the same encoding to skip a second request
        // that day. The bean is cached on a pool thread.
        if (null != adapter && null != constellationBean) {
            adapter.setConstellation(constellationBean);
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH) + 1;
            int value = calendar.get(Calendar.DAY_OF_MONTH) * 1 + month * 100;
            PreferenceUtils.putInt(DimenUtils.getContext(), BaseApplication.save_constellation_name, value);
            //保存到本地缓存
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    WeatherDbUtil.saveObject(DimenUtils.getContext(), "constellationinfo", BaseApplication.save_constellation_name, constellationBean);
                }
            });
        }
    }

    /**
     * Only offline failures fall back to the cache; passing true stops a missing cache from
     * triggering another request.
     */
    @Override
    public void getConstellationFailed(Throwable e) {
        if (!Utils.isNetworkAvailable(DimenUtils.getContext())) {
            loadCachedConstellation(true);
        }
    }

    /**
     * Requests today's horoscope once per day: if the stored date value equals today's month × 100
     * + day, the cached bean is used, otherwise the network is asked.
     */
    private void initConstellation(){
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int currentDate = month*100+day*1;
        //首次以当前日期对应的星座名作为保存的键
        if (TextUtils.isEmpty(BaseApplication.save_constellation_name)) {
            // The key is chosen from the date only when it is empty, so it keeps its first value
            // for the rest of the application's life.
            BaseApplication.save_constellation_name = Utils.getConstellationName(month, day);
        }
        int savedDate = PreferenceUtils.getInt(DimenUtils.getContext(), BaseApplication.save_constellation_name, -1);
        if (currentDate - savedDate == 0) {//当天已请求过则不请求数据，加载本地缓存
            loadCachedConstellation(false);//加载本地失败重新获取
        }else{
            requestConstellation();
        }
    }
    private void requestConstellation(){
        if (null != weatherPresenter) {
            weatherPresenter.requestConstellation(BaseApplication.save_constellation_name);
        }
    }
    private void loadCachedConstellation(final boolean isFailed){
        //本地获取
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Read on a pool thread; a found bean is applied on the UI thread if the fragment
                // is still attached.
                final ConstellationBean cachedConstellation = (ConstellationBean) WeatherDbUtil.readObject(DimenUtils.getContext(), "constellationinfo", BaseApplication.save_constellation_name);
                if (adapter != null) {
                    if (cachedConstellation != null) {
                        if (null != getActivity()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setConstellation(cachedConstellation);
                                }
                            });
                        }
                    } else {
                        // A missing cache after a same-day check falls back to a network request;
                        // after a network failure it does not.
                        if (!isFailed) {
                            requestConstellation();
                        }
                    }
                }
            }
        });
    }

    /**
     * 检测位置是否可见
     */
    private boolean isPositionVisible(int position, AbsListView listView) {
        // True when the list exists and the position lies between its first and last visible
        // positions inclusive.
        return listView!=null && position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition();
    }


    /**
     * Returns 44 dp below KitKat, otherwise the height reported by StatusBarHelper.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = DimenUtils.dp2px(44.0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(getActivity());
            statusBarHeight = statusBarHelper.getStatusBarHeight();
        }
        return statusBarHeight;
    }

    /**
     * Each ad callback writes into the adapter's shared ad data and redraws the list; this one
     * sets show type 3, the secondary DSP one type 2 and the own-ad one type 1.
     */
    @Override
    public void onDspAdLoaded( List<DSPAdBean.DataBean> dataListBeen ) {
        if( null != dataListBeen ) {
            adapter.getAdData().setDspBean(dataListBeen);
            adapter.getAdData().setShowAd(true);
            adapter.getAdData().setShowAdType(3);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSecondaryDspAdLoaded( List<DSPAdBean.DataBean> dataListBeen ) {
        if( null != dataListBeen ) {
            adapter.getAdData().setDspBean(dataListBeen);
            adapter.getAdData().setShowAd(true);
            adapter.getAdData().setShowAdType(2);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOwnAdLoaded( OwnADData data ) {
        if( null != data ) {
            // Own-ad data also resets the clicked state and enables the round ad view.
            adapter.getAdData().setOwnADData(data);
            adapter.getAdData().setHas_clicked(false);
            adapter.getAdData().setShowAd(true);
            adapter.getAdData().setShowRoundAd(true);
            adapter.getAdData().setShowAdType(1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdLoadFailed( boolean data ){
        // A failed load hides the ad row and falls back to show type 1.
        adapter.getAdData().setShowAd(false);
        adapter.getAdData().setShowAdType(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registrations made in onCreateView.
        unregisterHideAdReceiver();
        unregisterAdReceiver();
    }

    private BroadcastReceiver hideAdReceiver;
    /**
     * 注册隐藏广告位的广播
     */
    private void registerHideAdReceiver(){
        // The hide-ad broadcast only redraws the list; what is shown is decided by the adapter's
        // ad data.
        hideAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (adapter!=null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        IntentFilter filter = new IntentFilter("hideAd");
        getContext().registerReceiver(hideAdReceiver,filter);
    }
    /**
     * 取消注册隐藏广告位的广播
     */
    private void unregisterHideAdReceiver(){
        if (hideAdReceiver!=null) {
            getContext().unregisterReceiver(hideAdReceiver);
        }
    }

    private BroadcastReceiver adReceiver;

    /**
     * 注册显示广告位的广播
     */
    private void registerAdReceiver(){
        // Applies the WeatherAdBean carried under "ad_weather_bean"; a missing extra reaches
        // showWeatherAd as null and is ignored.
        adReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WeatherAdBean weatherAdBean = (WeatherAdBean) intent.getSerializableExtra("ad_weather_bean");
                showWeatherAd(weatherAdBean);
            }
        };
        IntentFilter filter = new IntentFilter("ad_broadcast_filter");
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(adReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(adReceiver,filter);
        }
    }

    /**
     * Copies the ad into the adapter's ad data by show type: 1 uses own-ad data with a round view,
     * 2 and 3 use DSP data. Other types are ignored.
     */
    private void showWeatherAd(WeatherAdBean weatherAdBean) {
        if( weatherAdBean==null || adapter==null) {
            return;
        }
        if (1 == weatherAdBean.getShowAdType()) {
            adapter.getAdData().setOwnADData(weatherAdBean.getOwnADData());
            adapter.getAdData().setHas_clicked(false);
            adapter.getAdData().setShowAd(true);
            adapter.getAdData().setShowRoundAd(true);
            adapter.getAdData().setShowAdType(1);
            // The ad is marked active only on the visible, unpaused page, and is placed
            // immediately only when its row is on screen; otherwise the adapter shows it when the
            // row is bound.
            if (!adPaused && userVisible) {
                adapter.setAdActive(true);
            } else {
                adapter.setAdActive(false);
            }
            if (!adPaused && userVisible) {
                if (null != listView) {
                    if( adPosition >= listView.getFirstVisiblePosition() && adPosition <= listView.getLastVisiblePosition() ) {
                        adapter.showAdAt(adPosition, listView);
                    }
                }
            }
        } else if (weatherAdBean.getShowAdType() == 2) {
            adapter.getAdData().setDspBean(weatherAdBean.getDspBean());
            adapter.getAdData().setShowAd(true);
            adapter.getAdData().setShowRoundAd(false);
            adapter.getAdData().setShowAdType(2);
            if (!adPaused && userVisible) {
                adapter.setAdActive(true);
            } else {
                adapter.setAdActive(false);
            }
            if (!adPaused && userVisible) {
                if (null != listView) {
                    if (adPosition >= listView.getFirstVisiblePosition() && adPosition <= listView.getLastVisiblePosition()) {
                        adapter.showAdAt(adPosition, listView);
                    }
                }
            }
        } else if (weatherAdBean.getShowAdType() == 3) {
            adapter.getAdData().setDspBean(weatherAdBean.getDspBean());
            adapter.getAdData().setShowAd(true);
            adapter.getAdData().setShowRoundAd(false);
            if (!adPaused && userVisible) {
                adapter.setAdActive(true);
            } else {
                adapter.setAdActive(false);
            }
            adapter.getAdData().setShowAdType(3);
            if (!adPaused && userVisible) {
                if (null != listView) {
                    if (adPosition >= listView.getFirstVisiblePosition() && adPosition <= listView.getLastVisiblePosition()) {
                        adapter.showAdAt(adPosition, listView);
                    }
                }
            }
        }
    }

    /**
     * 取消注册显示广告位的广播
     */
    private void unregisterAdReceiver(){
        // Unregisters only if registration happened, since onDestroyView can follow a failed
        // creation.
        if (adReceiver!=null) {
            getContext().unregisterReceiver(adReceiver);
        }
    }
}
