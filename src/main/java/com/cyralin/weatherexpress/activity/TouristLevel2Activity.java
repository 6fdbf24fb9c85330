/*
 * Shows the weather for one tourist spot, named by Intent extras, as a pull-to-refresh list with a
 * sky background, a weather animation, a scroll-driven darkening mask and ad slots inside the
 * list. onCreate finds the views, reads the extras, builds a WeatherPresenter and auto-refreshes
 * the list. onRefresh asks the presenter's model to load weather for touristCode, and the result
 * comes back through initData, stopRefresh or failed. initData binds the bean to
 * WeatherListAdapter, plays the animation, requests a round ad for item 1 and schedules a delayed
 * rebind of that item. The scroll listener fades the mask in and, the first time item adPosition
 * is visible, requests ads; these arrive through DspAdCallback and are placed at adPosition.
 */
package com.cyralin.weatherexpress.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.Utils;
import com.oa.eastfirst.util.WindowStatusBarUtil;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.news.view.NewsXListViewForSDK;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TodayBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.adapter.WeatherListAdapter;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.mvp.WeatherContract;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.mvp.presenter.WeatherPresenter;
import com.cyralin.weatherexpress.business.weatherdetail.view.common.holder.ActivityHolder;
import com.cyralin.weatherexpress.common.ad.loader.AdLoaderContract;
import com.cyralin.weatherexpress.common.ad.loader.impl.AdLoader;
import com.cyralin.weatherexpress.effect.WeatherAnimator;
import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.entity.OwnADData;
import com.cyralin.weatherexpress.entity.WeatherAdBean;
import com.cyralin.weatherexpress.utils.ToastUtils;
import com.cyralin.weatherexpress.utils.WeatherIconUtils;
import com.cyralin.weatherexpress.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TouristLevel2Activity extends BaseStatusBarActivity implements View.OnClickListener, WeatherContract.View, XListView.XListViewListener {
    public static final String TOURIST_NAME = "touristName";
    public static final String TOURIST_CODE = "touristCode";
    public static final String TOURIST_PROVINCE_NEMA = "touristProvinceName";
    /**
     * Extra holding the level; setupTitleBar hides the close text only for
     * TOURIST_ACTIVITY_LEVEL2, and any other value, TOURIST_ACTIVITY_LEVEL3 included, makes it
     * send the close broadcast.
     */
    public static final String TOURIST_ACTIVITY_LEVEL = "touristActivityLevel";
    public static final int TOURIST_ACTIVITY_LEVEL2 = 2;
    public static final int TOURIST_ACTIVITY_LEVEL3 = 3;

    /**
     * Action that this class both sends and listens for, so a tap on close finishes every instance
     * that currently has its close receiver registered, this one included.
     */
    public static final String CLOSE_TOURIST_LEVEL_ACTIVITY = "closeTouristLevelActivity";

    /**
     * What-code of the delayed message that ends the adapter's refreshing state; initData removes
     * any pending one before sending, so at most one is queued.
     */
    private static final int MSG_REFRESH = 990;

    public static final String TOPIC_JUMP_URL = "topicJumpUrl";
    public static final String TOPIC_TITLE = "topicTitle";

    private RelativeLayout rootLayout;
    private FrameLayout animLayout;
    private RelativeLayout titleLayout;
    private TextView closeText;
    private ImageView backImage;
    private TextView touristNameText;
    private ImageView shareImage;
    private ImageView bgImage;
    private NewsXListViewForSDK touristListView;
    /**
     * Inflated at most once by showLoadFailed; loadFailedLayout stays null until that happens.
     */
    private ViewStub loadFailedStub;
    private RelativeLayout loadFailedLayout;
    private View maskView;

    private WeatherListAdapter adapter;

    private WeatherPresenter presenter;
    private WeatherBean weatherBean;
    private String touristCode;

    private String touristName;
    private String provinceName;

    private String topicTitle;
    private String topicJumpUrl;

    private DistrictBO district;

    /**
     * Scroll distance in pixels at which the mask reaches maxAlpha; set once in onCreate.
     */
    private int listHeight;

    /**
     * Built in readIntentExtras with a DspAdCallback; asked for ads when the ad slot first becomes
     * visible and again from onAdsLoaded when the shared list runs low.
     */
    private AdLoader adLoader;

    private AdLoader spareAdLoader;

    private BroadcastReceiver adReceiver;
    private BroadcastReceiver closeReceiver;

    /**
     * Read once in setupTitleBar and never updated, so a refresh later in the day keeps the first
     * day/night choice.
     */
    private int hourOfDay;
    private int touristLevel = TOURIST_ACTIVITY_LEVEL2;

    /**
     * Lets onDspAds place DSP ads only once; onAdsLoaded clears it before placing a fresh batch.
     */
    private boolean dspAdShown = false;
    /**
     * A separate list filled from BaseApplication.mAdList in onAdsLoaded, so the remove(0) on the
     * shared list afterwards does not shrink this list.
     */
    private List<DSPAdBean.DataBean> dspAdList = new ArrayList<>();
    /**
     * List position of the ad row; showAd and the hideAd receiver rebind only this row, and its
     * first visibility triggers the ad request.
     */
    private int adPosition = 6;

    /**
     * Scroll offset divided by listHeight; values above 1 are clamped by using maxAlpha directly.
     */
    private float alphaProgress = 0f;

    private float maxAlpha = 0.7f;


    // 延时结束刷新状态并刷新第 1 项
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null){
                if (msg.what == MSG_REFRESH){
                    if (adapter != null ) {
                        // Clears the flag set in initData, then rebinds row 1 so it redraws
                        // without the refreshing state.
                        adapter.setRefreshing(false);
                        adapter.refreshItem(1,touristListView);
                    }
                }
            }
        }
    };
    /**
     * Set once the ad row has first been seen and refreshAdLoader called, so scrolling requests
     * ads only once per activity.
     */
    private boolean roundAdShown = false;
    /**
     * Becomes true after the first non-null bean; from then on showLoadFailed does nothing, so
     * later failures keep the last data on screen.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tourist_level2);
        // Example: a 1920 px screen, a 72 px status bar and 405 px returned by dpToPx(135) give
        // 1920 - 72 - 405 = 1443.
        listHeight = BaseApplication.screenHeight - Utils.getStatusBarHeight(BaseApplication.getContext())
                - WindowStatusBarUtil.dpToPx(135.0d);

        // Receivers are registered after the views and extras are set up; onDestroy unregisters
        // both.
        initComponents();
        registerAdReceiver();
        registerCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterAdReceiver();
        unregisterCloseReceiver();
        // Clears the reference the share click stores in ActivityHolder.
        ActivityHolder.getInstance().setActivity(null);
    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        animLayout = (FrameLayout) findViewById(R.id.anim_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        closeText = (TextView) findViewById(R.id.tv_close);
        backImage = (ImageView) findViewById(R.id.iv_back);
        touristNameText = (TextView) findViewById(R.id.tv_tourist_name);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        touristListView = (NewsXListViewForSDK) findViewById(R.id.tourist_listview);
        loadFailedStub = (ViewStub) findViewById(R.id.viewstup_load_data_failed);
        maskView = findViewById(R.id.menban_view);
        bgImage = (ImageView) findViewById(R.id.iv_bg);

        touristListView.setAutoLoadEnable(true);
        touristListView.setPullLoadEnable(false);
        touristListView.setPullRefreshEnable(true);
        touristListView.setXListViewListener(this);
        this.configContentBellowStatusBarView(titleLayout, this);

        touristListView.setOnScrollListener(scrollListener);

        adapter = new WeatherListAdapter(this);
        touristListView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(WeatherContract.Presenter presenter) {

    }

    @Override
    public void initData(WeatherBean weatherBean) {
        if (weatherBean != null) {
            this.weatherBean = weatherBean;

            if (touristListView.getVisibility() == View.GONE) {
                touristListView.setVisibility(View.VISIBLE);
            }
            // Takes the failure page out of the root so the list, made visible just above, is what
            // the user sees.
            rootLayout.removeView(loadFailedLayout);

            dataLoaded = true;

            // Requests a fresh round ad on every successful load, not only the first.
            loadRoundAd();

            if (touristListView != null) {
                touristListView.stopRefresh();
            }

            TodayBean todayBean = weatherBean.getToday();

            if (todayBean != null) {
                // Today's date is formatted with the same year-month-day pattern the bean's date
                // string is compared against; a different string sets setNeedDealData(true), an
                // equal one false, and a null todayBean leaves the flag as it was.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

                String current = sdf.format(new Date());

                if (!current.equals(todayBean.getDate_y())) {
                    weatherBean.setNeedDealData(true);
                } else {
                    weatherBean.setNeedDealData(false);
                }
            }

            bindWeather(weatherBean);
            playWeatherAnimation(weatherBean);

            // Refreshing state lasts 10 s; removing the pending message first restarts the timer,
            // so loads at 0 s and 4 s clear it at 14 s, not 10 s.
            adapter.setRefreshing(true);
            uiHandler.removeMessages(MSG_REFRESH);
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, 10 * 1000);
        } else {
            showLoadFailed();
        }
    }

    @Override
    public Activity getAc() {
        return this;
    }

    @Override
    public void stopRefresh() {
        if (touristListView != null) {
            touristListView.stopRefresh();
        }
    }

    @Override
    public void failed() {
        if (touristListView != null) {
            touristListView.stopRefresh();
            showLoadFailed();
        }
    }

    @Override
    public void getConstellationSuccess(ConstellationBean constellationBean) {

    }

    @Override
    public void getConstellationFailed(Throwable throwable) {

    }

    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(this)){
            if (presenter != null) {
                presenter.getModel().loadWeather(touristCode,false);
            }
        }else{
            // Without a network the toast about the connection is shown, the header stopped and
            // the failure page shown if nothing has loaded yet.
            ToastUtils.show("网络开小差了，请检查网络连接");
            touristListView.stopRefresh();
            showLoadFailed();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_load_data_failed:
                if (presenter != null) {
                    presenter.getModel().loadWeather(touristCode,false);
                }
                break;

            case R.id.iv_share:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("weatherbean", weatherBean);
                intent.putExtra("districtbO", new DistrictBO(touristName, touristCode, null, provinceName));
                intent.putExtra("shareComeFrom",true);
                // Stores this activity in ActivityHolder before the share screen starts; onDestroy
                // sets it back to null.
                ActivityHolder.getInstance().setActivity(this);
                startActivity(intent);
                removeWeatherTips();
                break;

            case R.id.tv_close:
                sendCloseBroadcast();
                break;
        }
    }

    /**
     * 初始化界面、数据和点击事件
     */
    private void initComponents() {
        initView();
        readIntentExtras();

        setupTitleBar();
        bindClickListeners();
    }

    /**
     * 读取前一个 Activity 经由 Intent 传来的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no Intent every string field stays null and touristLevel keeps its default of level
        // 2.
        if (intent != null) {
            touristCode = intent.getStringExtra(TOURIST_CODE);
            touristName = intent.getStringExtra(TOURIST_NAME);
            provinceName = intent.getStringExtra(TOURIST_PROVINCE_NEMA);
            touristLevel = intent.getIntExtra(TOURIST_ACTIVITY_LEVEL, TOURIST_ACTIVITY_LEVEL2);
            topicTitle = intent.getStringExtra(TOPIC_TITLE);
            topicJumpUrl = intent.getStringExtra(TOPIC_JUMP_URL);
        }

        // Presenter and adLoader are created before autoRefresh so the refresh it starts can reach
        // them.
        presenter = new WeatherPresenter(this);

        adLoader = new AdLoader(new DspAdCallback());

        touristListView.autoRefresh();
    }

    /**
     * 根据 level 设置 activity 头部
     */
    private void setupTitleBar() {
        // Level 2 hides the close text; at other levels it gets this activity as its click
        // listener, which routes it to sendCloseBroadcast.
        if (touristLevel == TOURIST_ACTIVITY_LEVEL2) {
            this.closeText.setVisibility(View.GONE);
        } else {
            this.closeText.setOnClickListener(this);
        }

        hourOfDay = Utils.getCurrentHour();
        //填充控件
        touristNameText.setText(touristName);
    }

    private void bindClickListeners() {

        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);

    }

    /**
     * Hands the spot's name, code and bean to the adapter and redraws the whole list.
     */
    private void bindWeather(WeatherBean weatherBean) {
        this.adapter.setCityName(touristName);
        this.adapter.setCityCode(touristCode);
        this.adapter.setWeatherBean(weatherBean);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The background comes from the weather name alone; the animation key appends "day" for hours
     * 6 to 17 inclusive and "night" otherwise, so at hour 18 a name N becomes N + "night".
     */
    private void playWeatherAnimation(WeatherBean weatherBean) {
        String weatherString = WeatherIconUtils.getWeatherName(weatherBean);

        //摆放天空背景
        if (weatherBean!=null){
            bgImage.setImageResource(WeatherIconUtils.getBackgroundResId(weatherString));
        }

        if (hourOfDay >= 6 && hourOfDay < 18) {
            weatherString = weatherString + "day";
        } else {
            weatherString = weatherString + "night";
        }
        executeAnimation(weatherString, animLayout);
    }

    public NewsXListViewForSDK getTouristListview() {
        return touristListView;
    }

    public View getBgView() {
        return bgImage;
    }

    /**
     * Called from the scroll listener once the ad row is first visible; results go to
     * DspAdCallback.
     */
    private void refreshAdLoader() {
        if (adLoader!=null) {
            adLoader.requestAd();
        }
    }

    /**
     * 加载广告
     */
    private void loadRoundAd() {
        AdLoader adLoader = new AdLoader(new RoundAdCallback());
        adLoader.requestRoundAd();
    }

    /**
     * Reads the last time stored under "refresh" + placeId, defaulting to 0 so an id never stored
     * counts as expired; the limit is 20 * 60 * 1000 = 1,200,000 ms.
     */
    private boolean isRefreshExpired(String placeId){
        long lastRefreshTime = PreferenceUtil.getLong(BaseApplication.getContext(),"refresh"+placeId,0L);
        long currentTime = System.currentTimeMillis();

        return currentTime - lastRefreshTime >= 20*60*1000L;
    }

    /**
     * 展示广告
     */
    private void showAd(WeatherAdBean adBean) {
        if (adapter == null) return;

        adBean.setShowAd(true);
        adapter.setAdBean(adBean);
        adapter.refreshItem(adPosition, touristListView);
    }

    private void registerAdReceiver() {
        // On a "hideAd" broadcast the ad row is rebound unless the "ad_type" extra is 2; a missing
        // extra defaults to 0 and so rebinds.
        adReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int closeType = intent.getIntExtra("ad_type", 0);

                if (adapter != null && closeType != 2) {
                    adapter.refreshItem(adPosition, touristListView);
                }
            }
        };

        registerReceiver(adReceiver, new IntentFilter("hideAd"));

    }

    private void unregisterAdReceiver() {
        if (adReceiver != null) {
            unregisterReceiver(adReceiver);
        }
    }

    /**
     * 发送关闭指令
     */
    private void sendCloseBroadcast() {
        sendBroadcast(new Intent(CLOSE_TOURIST_LEVEL_ACTIVITY));
    }

    /**
     * 注册关闭广播
     */
    private void registerCloseReceiver() {
        // Finishes on any matching broadcast, whatever its extras.
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        registerReceiver(closeReceiver, new IntentFilter(CLOSE_TOURIST_LEVEL_ACTIVITY));
    }

    /**
     * 注销关闭广播
     */
    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    /**
     * 判断某个位置的 ItemView 是否可以看见
     */
    private boolean isPositionVisible(int position, AbsListView view) {
        return view!=null &&
                position >= view.getFirstVisiblePosition() && position <= view.getLastVisiblePosition();
    }

    /**
     * 控制 XListView 滚动时的遮罩层透明度变化
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Height and top offset of a row, taken when it was the first visible child.
        private class ItemBounds {
            int height = 0;
            int top = 0;
        }
        // Keyed by list position and filled only for positions that have been first visible;
        // positions never recorded add no height to the offset.
        private SparseArray itemBounds = new SparseArray(0);
        private int firstVisiblePosition = 0;
        // Sums the recorded heights above the first visible row, then subtracts that row's top,
        // which is zero or negative. Example: rows 0 and 1 at 300 and 200 px, row 2 first visible
        // with top -50, gives 500 - (-50) = 550.
        private int getScrollOffset() {
            int scrollY = 0;
            for (int i = 0; i < firstVisiblePosition; i++) {
                ItemBounds itemBounds;
                itemBounds = (ItemBounds) this.itemBounds.get(i);
                if (itemBounds!=null){
                    scrollY += itemBounds.height;
                }
            }
            ItemBounds itemBounds;
            itemBounds = (ItemBounds) this.itemBounds.get(firstVisiblePosition);
            if (itemBounds == null) {
                itemBounds = new ItemBounds();
            }
            scrollY -= itemBounds.top;
            return scrollY;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Must be stored before getScrollOffset reads it below.
            firstVisiblePosition = firstVisibleItem;
            View item = view.getChildAt(0);

            if (item!=null){
                ItemBounds itemBounds;

                itemBounds = (ItemBounds) this.itemBounds.get(firstVisibleItem);

                if (itemBounds == null) {
                    itemBounds = new ItemBounds();
                }
                itemBounds.height = item.getHeight();
                itemBounds.top = item.getTop();

                // append replaces the value if the key is already present, so each position keeps
                // its latest measurement.
                this.itemBounds.append(firstVisibleItem, itemBounds);
            }
            // Example: offset 550 with listHeight 1443 gives 0.381 and a mask alpha of 0.381 * 0.7
            // = 0.267; a NaN or infinite progress fails the test below and gets maxAlpha.
            alphaProgress = (float) getScrollOffset() / listHeight;
            //遮罩层逐渐显现
            if (alphaProgress <= 1f){
                maskView.setAlpha(alphaProgress * maxAlpha);
            }else {
                maskView.setAlpha(maxAlpha);
            }

            // 广告位首次可见时请求一次广告
            if (!roundAdShown){
                if (isPositionVisible(adPosition,view)){
                    refreshAdLoader();
                    roundAdShown = true;
                }
            }
        }
    };

    /***
     * 显示加载数据失败的页面
     */
    private void showLoadFailed() {
        if (!dataLoaded) {
            if (loadFailedStub != null && loadFailedStub.getParent() != null &&
                    (loadFailedStub.getParent() instanceof ViewGroup)) {
                loadFailedStub.inflate();
                loadFailedLayout = (RelativeLayout) findViewById(R.id.rl_load_data_failed);
                loadFailedLayout.setOnClickListener(this);
            }
            touristListView.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks from adLoader. Each one wraps what arrives in a WeatherAdBean with its own show
     * type and places it at adPosition through showAd.
     */
    class DspAdCallback implements AdLoaderContract.Callback {

        @Override
        public void onDspAds(List<DSPAdBean.DataBean> dspAds) {
            if (dspAds != null && !dspAdShown) {
                WeatherAdBean adBean = new WeatherAdBean();
                adBean.setShowAdType(3);
                adBean.setDspBean(dspAds);

                showAd(adBean);
                dspAdShown = true;

                // After DSP ads are placed, the first entry of the shared list is dropped.
                if (BaseApplication.mAdList!=null && BaseApplication.mAdList.size()>0){
                    BaseApplication.mAdList.remove(0);
                }
            }
        }

        @Override
        public void onDspAdsFallback(List<DSPAdBean.DataBean> dspAds) {
            if (dspAds != null ) {
                WeatherAdBean adBean = new WeatherAdBean();
                adBean.setDspBean(dspAds);
                adBean.setShowAdType(2);
                showAd(adBean);
            }
        }

        @Override
        public void onOwnAd(OwnADData adData) {
            if (adData != null) {
                WeatherAdBean adBean = new WeatherAdBean();
                adBean.setOwnADData(adData);
                adBean.setShowAdType(1);

                showAd(adBean);
            }
        }

        @Override
        public void onAdsLoaded(boolean isEmpty) {
            // Nothing happens for an empty result or a null shared list; otherwise null or
            // non-effective entries are purged in place. Example: [a, bad, bad, b] becomes [a, b],
            // because index 1 is checked again after each removal.
            if (!isEmpty && BaseApplication.mAdList!=null) {
                for (int i = 0;i < BaseApplication.mAdList.size();i++) {
                    DSPAdBean.DataBean dataBean = BaseApplication.mAdList.get(i);
                    if (dataBean == null || !dataBean.isEffective()){
                        BaseApplication.mAdList.remove(dataBean);
                        // the next element moved into index i
                        i--;
                    }
                }

                dspAdShown = false;

                // The valid entries are copied into dspAdList, placed with show type 3, and the
                // head of the shared list is then dropped.
                if (BaseApplication.mAdList.size()>0) {
                    dspAdList.clear();
                    dspAdList.addAll(BaseApplication.mAdList);

                    WeatherAdBean adBean = new WeatherAdBean();
                    adBean.setShowAdType(3);
                    adBean.setDspBean(dspAdList);

                    showAd(adBean);
                    dspAdShown = true;

                    BaseApplication.mAdList.remove(0);
                }

                // Example: three valid entries leave two after the head is removed, which is at
                // most 2, so more DSP ads are requested.
                if (BaseApplication.mAdList.size() <= 2) {
                    if (adLoader != null) {
                        adLoader.requestDspAds();
                    }
                }
            }
        }
    }

    public String getTopicTitle() {
        return this.topicTitle;
    }

    public String getTopicJumpUrl() {
        return this.topicJumpUrl;
    }

    /**
     * Finds the row at list position 1 among the visible children, using child 1 when position 0
     * is first and child 0 when position 1 is first; other scroll states return false. Returns
     * true only if the tips container existed and had children to remove.
     */
    public boolean removeWeatherTips() {
        if (touristListView == null){
            return false;
        }
        View view = null;
        if (touristListView.getFirstVisiblePosition() == 0 && touristListView.getChildCount() > 1) {
            view = touristListView.getChildAt(1);
        } else if (touristListView.getFirstVisiblePosition() == 1) {
            view = touristListView.getChildAt(0);
        }
        if (view == null){
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.rl_weather_tips_container);
        if (viewGroup == null || viewGroup.getChildCount() <= 0){
            return false;
        }
        viewGroup.removeAllViews();
        return true;
    }


    /**
     * 圆形广告回调
     */
    private class RoundAdCallback implements AdLoaderContract.Callback {

        @Override
        public void onDspAds(List<DSPAdBean.DataBean> dspAds) {

        }

        @Override
        public void onDspAdsFallback(List<DSPAdBean.DataBean> dspAds) {

        }

        @Override
        public void onOwnAd(OwnADData adData) {
            // The own ad is stored as a not-yet-clicked round ad and row 1, the same row the
            // delayed handler rebinds, is redrawn.
            if (adData!=null && adapter != null){
                WeatherAdBean weatherAdBean = new WeatherAdBean();
                weatherAdBean.setOwnADData(adData);
                weatherAdBean.setShowRoundAd(true);
                weatherAdBean.setHas_clicked(false);

                adapter.setRoundAdBean(weatherAdBean);
                adapter.refreshItem(1, touristListView);
            }
        }

        @Override
        public void onAdsLoaded(boolean isEmpty) {

        }
    }

    /**
     * 执行动画
     */
    public void executeAnimation(String weatherString, FrameLayout container) {
        if (PreferenceUtil.getBoolean(BaseApplication.getContext(), "animation.toogle", true)) {
            WeatherAnimator weatherAnimator = new WeatherAnimator(this);
            if (weatherString.equals(getString(R.string.weather_cloudy) + "night")) {
                weatherAnimator.into(container).showCloudyNight();
            } else if (weatherString.equals(getString(R.string.weather_cloudy) + "day")) {
                weatherAnimator.into(container).showCloudyDay(R.drawable.icon_cloud);
            } else if (weatherString.equals(getString(R.string.weather_qing) + "day")) {
                weatherAnimator.into(container).showSunnyDay();
            } else if (weatherString.equals(getString(R.string.weather_qing) + "night")) {
                weatherAnimator.into(container).showSunnyNight();
            } else if (weatherString.equals(getString(R.string.weather_overcast) + "day") ||
                    weatherString.equals(getString(R.string.weather_overcast) + "night")) {
                weatherAnimator.into(container).showCloudCover(R.drawable.icon_overcast);
            } else if (weatherString.contains(getString(R.string.weather_lightning)) || weatherString.contains("雷")) {
                weatherAnimator.into(container).showThunder();
            } else if (weatherString.contains(getString(R.string.weather_zhenyu)) ||
                    weatherString.contains(getString(R.string.weather_xiaoyu))) {
                weatherAnimator.into(container).showRain(0);
            } else if (weatherString.contains(getString(R.string.weather_zhongyu)) ||
                    weatherString.contains(getString(R.string.weather_dongyu)) ||
                    weatherString.contains(getString(R.string.weather_xiaodaozhongyu))) {
                weatherAnimator.into(container).showRain(1);
            } else if (weatherString.contains(getString(R.string.weather_baoyu)) ||
                    weatherString.contains(getString(R.string.weather_dadaobaoyu)) ||
                    weatherString.contains(getString(R.string.weather_zhongdaodayu)) ||
                    weatherString.contains(getString(R.string.weather_dadaobaoyu)) ||
                    weatherString.contains(getString(R.string.weather_dabaoyudaoteda)) ||
                    weatherString.contains(getString(R.string.weather_dayu)) ||
                    weatherString.contains(getString(R.string.weather_tedabaoyu)) ||
                    weatherString.contains(getString(R.string.weather_baoyudaodabaoyu))) {
                weatherAnimator.into(container).showRain(2);
            } else if (weatherString.contains(getString(R.string.weather_yujiaxue)) ||
                    weatherString.contains(getString(R.string.weather_zhenxue)) ||
                    weatherString.contains(getString(R.string.weather_xiaoxue))) {
                weatherAnimator.into(container).showSnow(0);
            } else if (weatherString.contains(getString(R.string.weather_zhongxue)) ||
                    weatherString.contains(getString(R.string.weather_xiaodaozhongxue))) {
                weatherAnimator.into(container).showSnow(1);
            } else if (weatherString.contains(getString(R.string.weather_daxue)) ||
                    weatherString.contains(getString(R.string.weather_dadaobaoxue)) ||
                    weatherString.contains(getString(R.string.weather_baoxue)) ||
                    weatherString.contains(getString(R.string.weather_zhongdaodaxue))) {
                weatherAnimator.into(container).showSnow(2);
            } else if (weatherString.contains(getString(R.string.weather_fuchen)) ||
                    weatherString.contains(getString(R.string.weather_yangsha)) ||
                    weatherString.contains(getString(R.string.weather_qiangshachenbao)) ||
                    weatherString.contains(getString(R.string.weather_mai)) ||
                    weatherString.contains(getString(R.string.weather_sha)) ||
                    weatherString.contains("尘")) {
                weatherAnimator.into(container).showCloudCover(R.drawable.icon_fog);
            } else if (weatherString.contains(getString(R.string.weather_fog))) {
                weatherAnimator.into(container).showFog(R.drawable.icon_fog);
            }
        }
    }
}
