/*
 * Runs the launch screen: on the first launch it shows a three-page image guide that leads to
 * adding a city, and on later launches it shows splash ads with a seconds countdown before moving
 * on. Ads either come from the "ad" intent extra and are filtered in onCreate, or
 * presenter.requestSplashAd is called, and they are displayed through handleSplashAd and showAd. A
 * delayed MSG_SKIP message is the fallback exit; the bitmap override in showAd cancels it and
 * starts a Timer whose task posts MSG_TICK to the main-thread handler, so onCountdownTick swaps
 * ads and ends the countdown on the UI thread. The ad flow leaves through goToNextScreen, which
 * picks the next screen from the saved cities and the launch extras, while an ad click starts a
 * download or opens a page and continues in onResume.
 */
package com.cyralin.weatherexpress.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.bumptech.glide.request.b.c;
import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.PreferenceUtils;
import com.oa.eastfirst.util.SpUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.db.CityManageDB;
import com.cyralin.weatherexpress.business.download.DownloadService;
import com.cyralin.weatherexpress.business.search.view.activity.AddCityActivity;
import com.cyralin.weatherexpress.common.adapter.SplashAdapter;
import com.cyralin.weatherexpress.common.mvp.splash.SplashContract;
import com.cyralin.weatherexpress.common.mvp.splash.presenter.SplashPresenter;
import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.utils.AdStatistics;
import com.cyralin.weatherexpress.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class SplashActivity extends BaseStatusBarActivity implements OnClickListener, SplashContract.MainView {

    /**
     * City name from the "city_name" extra, forwarded to MainActivity by goToNextScreen when no
     * alert data is present.
     */
    String cityName;

    /**
     * Message codes for the handler: MSG_COUNTDOWN shows the skip label with the current
     * countdown, MSG_SKIP leaves the screen.
     */
    private final static int MSG_COUNTDOWN = 0x0411;
    private final static int MSG_SKIP = 0x0412;

    /**
     * Posted once per second by countdownTask from the Timer thread so that onCountdownTick runs
     * on the handler's thread.
     */
    private final static int MSG_TICK = 0x4111;

    /**
     * Set from "is_air_pollute" for analytics; goToNextScreen reads that extra from the intent
     * again rather than using this field.
     */
    boolean fromAirPollute = false;
    private ViewPager viewPager;
    private SplashAdapter adapter;
    private ArrayList<View> pageViews = new ArrayList<>();
    private ImageView placeholderView;
    private ImageView adImageView;
    private TextView skipTextView;
    private Timer countdownTimer;
    /**
     * Index into adList of the ad being shown; onCountdownTick moves it forward on each swap and
     * onClick uses it to pick the clicked ad.
     */
    private int adIndex = 0;
    /**
     * Seconds left on the splash, set in handleSplashAd and decremented per tick; the screen ends
     * when it reaches 0.
     */
    private int countdown;
    /**
     * The MSG_SKIP message posted by scheduleSkip; it is obtained in onCreate before scheduling.
     */
    private Message skipMessage = null;
    /**
     * Format string from R.string.skip_sp, filled with countdown as an int for the skip label.
     */
    private String skipFormat;
    /**
     * Keeps MSG_COUNTDOWN to a single post even though showAd runs again when the second ad is
     * swapped in.
     */
    private boolean countdownStarted = false;

    /**
     * When true, goToNextScreen only finishes, returning to whatever started this screen, instead
     * of launching another activity.
     */
    private boolean fromActivity = false;

    /**
     * Ad data handed over in the "ad" extra; when present, onCreate filters it instead of asking
     * the presenter.
     */
    private DSPAdBean splashAd = null;

    /**
     * Built during field initialization on the main thread, so it handles messages on the main
     * Looper; the Timer thread must go through it for any view change. onDestroy clears all its
     * pending messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    onCountdownTick();
                    break;
                case MSG_COUNTDOWN:
                    skipTextView.setText(String.format(skipFormat, countdown));
                    skipTextView.setVisibility(View.VISIBLE);
                    break;
                case MSG_SKIP:
                    goToNextScreen();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Private copy of the ads being shown, filled by handleSplashAd; null until then, which
     * onClick checks.
     */
    private List<DSPAdBean.DataBean> adList;
    /**
     * Second ad's image, fetched ahead on a background thread and shown by onCountdownTick;
     * recycled in onDestroy.
     */
    private Bitmap adBitmap;

    /**
     * Set after an ad click so onResume moves on when the user comes back, and so no new countdown
     * Timer is started.
     */
    private boolean adClicked = false;

    /**
     * From the "isFromNofication" extra; forwarded to MainActivity together with isFromSplash.
     */
    private boolean fromNotification = false;

    /**
     * Only created on non-first launches; stays null while the guide pages are shown.
     */
    private SplashContract.Presenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        setContentView(R.layout.splash_layout);
        initView();

        String isFirstRun = SpUtils.get(this, "IsFirstRun");

        // An empty stored flag means the guide has not been shown yet: the pager gets its pages,
        // the location flag and first-use time are stored, and the flag is set to "1" so later
        // launches take the ad branch. No presenter or skip message is set up here.
        if (isFirstRun.equals("")) {
            PreferenceUtils.put(this, "get_location", false);
            long firstUseTime = System.currentTimeMillis();
            PreferenceUtils.put(DimenUtils.getAppContext(), "days", firstUseTime);
            viewPager = (ViewPager) findViewById(R.id.splash_viewpager);
            addGuidePages();
            adapter = new SplashAdapter(pageViews);
            viewPager.setAdapter(adapter);
            SpUtils.put(this, "IsFirstRun", "1");
        } else {
            presenter = new SplashPresenter(this);
            // Only entries 0 and 1 are examined, and an ad qualifies when its isretreatad is 1.
            // The static SplashPresenter.adCount and adDuration set here drive the countdown in
            // handleSplashAd and onCountdownTick.
            if (null != splashAd && null != splashAd.getData()) {
                List<DSPAdBean.DataBean> data = new ArrayList<>();
                if (1 == splashAd.getData().size()) {//广告只有一个
                    if (1 == splashAd.getData().get(0).getIsretreatad()) {
                        SplashPresenter.adCount = 1;
                        SplashPresenter.adDuration = 3;
                        data.clear();
                        data.add(splashAd.getData().get(0));

                    }
                } else if (1 < splashAd.getData().size()) {
                    // Two ads with different isfullscreen values: only one is kept, entry 0
                    // preferred over entry 1, shown for 3 s. adCount and adDuration become 1 and 3
                    // even when neither qualifies.
                    if (splashAd.getData().get(0).getIsfullscreen() != splashAd.getData().get(1).getIsfullscreen()) {
                        SplashPresenter.adCount = 1;
                        SplashPresenter.adDuration = 3;

                        if (1 == splashAd.getData().get(0).getIsretreatad()) {
                            SplashPresenter.adCount = 1;
                            SplashPresenter.adDuration = 3;
                            data.clear();
                            data.add(splashAd.getData().get(0));
                        } else if (1 == splashAd.getData().get(1).getIsretreatad()) {
                            SplashPresenter.adCount = 1;
                            SplashPresenter.adDuration = 3;
                            data.clear();
                            data.add(splashAd.getData().get(1));
                        }
                    } else {
                        // Same isfullscreen: when both qualify the whole list is kept with 2 ads
                        // of 2 s each, a countdown of 4; when just one qualifies it alone is kept
                        // for 3 s.
                        if (1 == splashAd.getData().get(0).getIsretreatad() && 1 == splashAd.getData().get(1).getIsretreatad()) {
                            SplashPresenter.adCount = 2;
                            SplashPresenter.adDuration = 2;
                            data.clear();
                            data.addAll(splashAd.getData());
                        } else if (1 == splashAd.getData().get(0).getIsretreatad() && 0 == splashAd.getData().get(1).getIsretreatad()) {
                            SplashPresenter.adCount = 1;
                            SplashPresenter.adDuration = 3;
                            data.clear();
                            data.add(splashAd.getData().get(0));
                        } else if (0 == splashAd.getData().get(0).getIsretreatad() && 1 == splashAd.getData().get(1).getIsretreatad()) {
                            SplashPresenter.adCount = 1;
                            SplashPresenter.adDuration = 3;
                            data.clear();
                            data.add(splashAd.getData().get(1));
                        }
                    }
                }
                // If no ad qualified, data is empty, handleSplashAd returns at once and the skip
                // message below ends the splash.
                handleSplashAd(data);
            } else {
                presenter.requestSplashAd();
            }
            // Posted in both branches, so the screen leaves after 3.5 s unless an ad image arrives
            // first and removes this message.
            skipMessage = handler.obtainMessage();
            skipMessage.what = MSG_SKIP;

            scheduleSkip();
        }
    }

    @Override
    public void initStatusBar() {
    }

    /**
     * Reads launch extras into fields and logs notification and air-pollution events. It runs
     * before the ad logic in onCreate, which depends on splashAd.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("city_name")) {
                cityName = intent.getStringExtra("city_name");
            }

            if (intent.hasExtra("isFromNofication")) {
                fromNotification = intent.getBooleanExtra("isFromNofication", false);
                // Day or night picks which event is logged, A36 or A37; isday defaults to true
                // when absent.
                boolean isDay = getIntent().getBooleanExtra("isday", true);

                if (fromNotification) {
                    if (isDay) {
                        MobclickAgent.c(this, "A36");
                        Utils.logEvent("A36");
                    } else {
                        MobclickAgent.c(this, "A37");
                        Utils.logEvent("A37");
                    }
                }
            }

            if (intent.hasExtra("is_air_pollute")) {
                fromAirPollute = getIntent().getBooleanExtra("is_air_pollute", false);

                if (fromAirPollute) {
                    MobclickAgent.c(this, "TS-air");
                    Utils.logEvent("TS-air");
                }
            }

            if (intent.hasExtra("from_activity")) {
                fromActivity = intent.getBooleanExtra("from_activity", false);
            }

            if (intent.hasExtra("ad")) {
                splashAd = (DSPAdBean) intent.getSerializableExtra("ad");
            }
        }
    }

    /**
     * Builds the three first-run pages from drawables named splash0 to splash2, looked up by name
     * at runtime, and overlays a skip label; both the last page and the label open AddCityActivity
     * with locating set and finish this screen.
     */
    private void addGuidePages() {
        for (int i = 0; i < 3; i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            image.setImageResource(getResources().getIdentifier("splash" + i, "drawable", getPackageName()));
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            pageViews.add(image);

            // Only the third page is clickable.
            if (i == 2) {
                image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SplashActivity.this, AddCityActivity.class);

                        intent.putExtra("locating", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }

        // Local label that shadows the skipTextView field; it is laid over the content with
        // addContentView and is separate from the layout's tv_skip.
        TextView skipTextView = new TextView(this);
        skipTextView.setText(getString(R.string.skip));
        skipTextView.setBackgroundResource(R.drawable.bg_corner_grey);
        // White with an alpha of 0xcc.
        skipTextView.setTextColor(Color.parseColor("#ccffffff"));
        FrameLayout.LayoutParams skipLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        skipTextView.setPadding(DimenUtils.dpToPx(15.0), DimenUtils.dpToPx(5.0), DimenUtils.dpToPx(15.0), DimenUtils.dpToPx(5.0));
        skipTextView.setGravity(Gravity.RIGHT);

        skipLayoutParams.setMargins(0, DimenUtils.dpToPx(20.0), DimenUtils.dpToPx(20.0), 0);
        skipLayoutParams.gravity = Gravity.RIGHT;
        addContentView(skipTextView, skipLayoutParams);

        skipTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.c(SplashActivity.this, "Skip button");
                Utils.logEvent("Skip button");

                Intent intent = new Intent(SplashActivity.this, AddCityActivity.class);

                intent.putExtra("locating", true);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:
                // The countdown and the pending skip are stopped first so the splash does not move
                // on while the ad's target opens. If adList is missing or adIndex is past its end,
                // the method returns with both already stopped.
                if (null != countdownTimer) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }

                if (null != handler) {
                    handler.removeMessages(MSG_SKIP);
                }

                if (null == adList || 0 == adList.size() || adList.size() <= adIndex) {
                    return;
                }

                DSPAdBean.DataBean adDataBean = adList.get(adIndex);

                // Clicks are reported like impressions: isdsp 0 goes to the presenter with code
                // "2" where impressions use "1", isdsp 1 goes to AdStatistics.reportClick, and
                // other values report nothing.
                if (0 == adDataBean.getIsdsp()) {
                    presenter.reportAd("2", adDataBean);

                    MobclickAgent.c(this, "open_ad_alliance");
                    Utils.logEvent("open_ad_alliance");
                } else if (1 == adDataBean.getIsdsp()) {
                    AdStatistics.reportClick(adDataBean.getUrl(), adDataBean.getAdv_id(), "open");
                    MobclickAgent.c(this, "open_ad_DSP");
                    Utils.logEvent("open_ad_DSP");
                }

                // An ad marked for download whose URL contains "apk" is handed to DownloadService
                // and the splash moves on at once; any other ad opens its URL in WebViewActivity
                // with this screen left behind it.
                if (1 == adDataBean.getIsdownload() && -1 != adDataBean.getUrl().indexOf("apk")) {
                    Intent intent = new Intent(this, DownloadService.class);
                    intent.putExtra("download_url", adDataBean.getUrl());
                    startService(intent);
                    goToNextScreen();
                } else {
                    String url = adList.get(adIndex).getUrl();
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("weather.news.url", url);
                    startActivity(intent);
                }

                if (null != countdownTimer) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // Read by onResume to leave the splash on return, and by the showAd override so a
                // late image does not start a new Timer.
                adClicked = true;
                break;
            case R.id.tv_skip:
                goToNextScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Must run after setContentView; both views send clicks to onClick, and skipTextView has to be
     * bound before MSG_COUNTDOWN is handled.
     */
    @Override
    public void initView() {
        adImageView = (ImageView) findViewById(R.id.iv_ad);
        adImageView.setOnClickListener(this);
        skipTextView = (TextView) findViewById(R.id.tv_skip);
        skipTextView.setOnClickListener(this);
    }

    /**
     * The presenter field is assigned in onCreate; the argument here is not kept.
     */
    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
    }

    @Override
    public void handleSplashAd(List<DSPAdBean.DataBean> adList) {
        // Empty or null lists are ignored, leaving the pending skip message to end the screen.
        if (null == adList || 0 == adList.size() || null == handler) {
            return;
        }

        this.adList = new ArrayList<>();
        this.adList.addAll(adList);

        // Only the first ad's isfullscreen sets the margin here: a non-fullscreen ad leaves the
        // bottom 15% of the screen free, e.g. 1920 px tall gives a 288 px margin.
        if (0 == this.adList.get(0).getIsfullscreen()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
            layoutParams.bottomMargin = (int) (com.cyralin.common.utils.Utils.getScreenHeight(this) * 1.5f / 10f);
        }

        skipFormat = getResources().getString(R.string.skip_sp);

        // 如果有两个广告就轮流显示
        if (1 < this.adList.size()) {
            // Example: adCount 2 and adDuration 2 give 4 s; a single ad gets adDuration alone,
            // e.g. 3 s.
            countdown = SplashPresenter.adCount * SplashPresenter.adDuration;
        } else {
            countdown = SplashPresenter.adDuration;
        }

        adImageView.setVisibility(View.VISIBLE);
        DSPAdBean.DataBean adDataBean = adList.get(adIndex);
        showAd(adDataBean);
        // The impression is reported even when showAd returns early because the ad has no image.
        if (0 == adDataBean.getIsdsp()) {
            presenter.reportAd("1", adDataBean);
        } else if (1 == adDataBean.getIsdsp()) {
            AdStatistics.reportShow(adDataBean.getUrl(), adDataBean.getAdv_id(), "open");
        }

        // 预先加载第二个广告
        if (2 == SplashPresenter.adCount && 1 < this.adList.size() && null != this.adList.get(1).getLbimg() && 0 < this.adList.get(1).getLbimg().size()) {
            // Runs only when two ads rotate and the second has an image; that image's src, width
            // and height are used to fill adBitmap off the main thread. A failure only prints the
            // stack trace and leaves adBitmap null, so the odd-index swap in onCountdownTick keeps
            // the current image.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DSPAdBean.DataBean.ImageBean imageBean = SplashActivity.this.adList.get(1).getLbimg().get(0);
                        adBitmap = l.a(SplashActivity.this).a(imageBean.getSrc()).j().f().f(imageBean.getImgwidth(), imageBean.getImgheight()).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 展示广告
     *
     * @param adDataBean
     */
    private void showAd(DSPAdBean.DataBean adDataBean) {
        // Ads without images are skipped silently: no show event is logged and no countdown starts
        // from this call.
        if (null == adDataBean || null == adDataBean.getLbimg() || 0 == adDataBean.getLbimg().size()) {
            return;
        }

        if (0 == adDataBean.getIsdsp()) {
            MobclickAgent.c(this, "open_ad_show_alliance");
            Utils.logEvent("open_ad_show_alliance");
        } else if (1 == adDataBean.getIsdsp()) {
            MobclickAgent.c(this, "open_ad_show_DSP");
            Utils.logEvent("open_ad_show_DSP");
        }
        // Loads the ad's first image by its src; the override below receives the Bitmap.
        ImageLoader.load(this, adDataBean.getLbimg().get(0).getSrc(), new c(adImageView) {
            @Override
            protected void a(Bitmap resource) {
                // Cancels the 3.5 s fallback so it cannot cut the ad short once an image is on
                // screen.
                handler.removeMessages(MSG_SKIP);

                adImageView.setImageBitmap(resource);
                if (!countdownStarted) {
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                    countdownStarted = true;
                }
                // countdownTask is a single TimerTask, which Timer will not schedule twice; the
                // null check keeps a swap to the second ad from scheduling it again, and adClicked
                // stops a late image from restarting the countdown. With no initial delay the
                // first tick fires at once, so a countdown of 4 ends about 3 s later.
                if (null == countdownTimer && !adClicked) {
                    countdownTimer = new Timer();
                    countdownTimer.schedule(countdownTask, 0, 1000);
                }
            }
        });
    }

    /**
     * The isFinishing check stops a second navigation, e.g. when the countdown reaches 0 after a
     * skip click has already called finish.
     */
    private void goToNextScreen() {
        if (isFinishing()) {
            return;
        }

        if (fromActivity) {
            finish();
        } else {

            Intent intent = new Intent();
            // With no saved cities the user is sent to add one with locating set; otherwise
            // MainActivity gets the alert data with its city name or, failing that, the launch
            // city name plus the notification and air-pollution flags.
            if (CityManageDB.getInstance().getCityList().size() == 0) {
                intent.putExtra("locating", true);
                intent.setClass(this, AddCityActivity.class);
            } else {
                intent.setClass(this, MainActivity.class);
                if (getIntent() != null) {
                    if (getIntent().hasExtra("alert.data")) {
                        intent.putExtra("city_name", getIntent().getStringExtra("city_name"));
                        intent.putExtra("alert.data", getIntent().getSerializableExtra("alert.data"));
                    } else if (!TextUtils.isEmpty(cityName)) {
                        intent.putExtra("city_name", cityName);
                        if (fromNotification) {
                            intent.putExtra("isFromSplash", true);
                            intent.putExtra("isFromNofication", fromNotification);
                        }

                        intent.putExtra("is_air_pollute", getIntent().getBooleanExtra("is_air_pollute", false));
                    }

                }

            }

            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer, the preloaded bitmap, queued messages and the presenter are released so no
        // pending tick or skip runs after destruction.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (null != adBitmap && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }

        if (null != handler) {
            // A null token drops every pending message, including a delayed MSG_SKIP.
            handler.removeCallbacksAndMessages(null);
        }

        if (null != presenter) {
            presenter.detach();
        }

        presenter = null;
    }

    /**
     * Runs on the main thread once per second through MSG_TICK. Example with two ads, adCount 2
     * and adDuration 2: countdown starts at 4. It ticks to 3, then to 2, where the second ad's
     * impression is reported and the second ad is loaded. It then ticks to 1, and at 0 the splash
     * ends. With one ad, countdown 3 ticks 2, 1, 0 and never swaps.
     */
    private void onCountdownTick() {
        countdown --;
        if (0 == countdown) {
            skipTextView.setVisibility(View.GONE);
            // Cancelling the task stops further ticks; the Timer itself is cancelled in onDestroy.
            if (null != countdownTask) {
                countdownTask.cancel();
            }
            goToNextScreen();
        } else {
            // A swap happens whenever the remaining seconds are a multiple of adDuration.
            if (0 == countdown % SplashPresenter.adDuration) {
                // An even adIndex means the ad at that index is on screen. The next ad's
                // impression is counted and it is shown through showAd, which loads it over the
                // network.
                if (0 == adIndex % 2) {
                    // Returning here also skips the label update at the end of the method.
                    if (adList.size() <= adIndex) {
                        return;
                    }

                    adIndex++;
                    if (adIndex < adList.size()) {
                        DSPAdBean.DataBean adDataBean = adList.get(adIndex);
                        if (0 == adDataBean.getIsdsp()) {
                            presenter.reportAd("1", adDataBean);
                        } else if (1 == adDataBean.getIsdsp()) {
                            AdStatistics.reportShow(adDataBean.getUrl(), adDataBean.getAdv_id(), "open");
                        }
                        showAd(adDataBean);
                    }
                } else {
                    // With an odd adIndex the ad at that index is reported, the margin is set from
                    // its isfullscreen, adIndex moves past it and the preloaded adBitmap, if any,
                    // is shown.
                    DSPAdBean.DataBean adDataBean = null;
                    if (adList.size() > adIndex) {
                        adDataBean = adList.get(adIndex);
                    }
                    if (null == adDataBean) {
                        return;
                    }
                    if (0 == adDataBean.getIsdsp()) {
                        presenter.reportAd("1", adDataBean);
                    } else if (1 == adDataBean.getIsdsp()) {
                        AdStatistics.reportShow(adDataBean.getUrl(), adDataBean.getAdv_id(), "open");
                    }

                    if (0 == adList.get(adIndex).getIsfullscreen()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
                        layoutParams.bottomMargin = (int) (com.cyralin.common.utils.Utils.getScreenHeight(this) * 1.5f / 10f);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                    }

                    adIndex++;
                    if (null != adBitmap) {
                        adImageView.setImageBitmap(adBitmap);
                    }
                }
            }
            // Refreshed on every tick but the last; a countdown of 4 shows 4 from MSG_COUNTDOWN,
            // then 3, 2, 1.
            String skipText = String.format(skipFormat, countdown);
            skipTextView.setText(skipText);
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts MSG_TICK instead of touching views.
     */
    TimerTask countdownTask = new TimerTask() {

        /**
         * 广告倒计时
         */
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = MSG_TICK;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a page opened by an ad click continues to the next screen; the first
        // resume after onCreate finds adClicked false and does nothing.
        if (adClicked) {
            goToNextScreen();
        }

    }

    /**
     * Fallback exit after 3.5 s when no ad image arrives; removed by the showAd override and by an
     * ad click.
     */
    private void scheduleSkip() {
        handler.sendMessageDelayed(skipMessage, 3500);
    }

}
