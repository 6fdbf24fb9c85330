/*
 * Shows a swipeable gallery of weather share cards for one city and shares the current card as an
 * image or as a text summary. onCreate first reads the WeatherBean, DistrictBO and position extras
 * from the launching Intent and loads a background bitmap, because the pager adapter is built from
 * those fields. It then sizes the views and attaches the pager and indicator. The share button
 * opens a ShareDialog whose listener either renders the centered page to a bitmap for the Umeng
 * ShareAction or builds a text summary for SMS and the clipboard. Share outcomes come back through
 * shareListener, and onActivityResult forwards activity results to UMShareAPI.
 */
package com.cyralin.weatherexpress.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.CommonUtil;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.StatusBarHelper;
import com.rd.PageIndicatorView;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Air15dayBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TodayBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TomorrowBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.dialog.ShareDialog;
import com.cyralin.weatherexpress.manager.CityManager;
import com.cyralin.weatherexpress.utils.Utils;
import com.cyralin.weatherexpress.widget.gallery.GalleryViewPager;
import com.cyralin.weatherexpress.widget.gallery.ScalePageTransformerForShare;
import com.cyralin.weatherexpress.widget.gallery.ShareActivityAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ShareActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView cityText;
    private RelativeLayout pagerContainer;
    private GalleryViewPager galleryViewPager;
    private PageIndicatorView pageIndicator;
    private TextView shareButton;
    /**
     * Read from the "weatherbean" extra; when it is null, buildShareText returns an empty string.
     */
    private WeatherBean weatherBean;

    private ShareDialog shareDialog;
    private ShareActivityAdapter adapter;
    /**
     * Read from the "districtbO" extra; buildShareText reads its area name and code without a null
     * check.
     */
    private DistrictBO district;
    /**
     * Index into CityManager's cityModels that picks the background image; defaults to 0 when the
     * extra is absent.
     */
    private int position;
    /**
     * Set to true only when the district's index is exactly 1; passed to the adapter unchanged.
     */
    private boolean isFirstIndex = false;
    /**
     * Background image for the adapter; stays null when neither source in loadShareBitmap yields a
     * bitmap.
     */
    private Bitmap shareBitmap;

    /**
     * Screen size in pixels, captured in onCreate before initViews uses it to size the pager.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Success and error both dismiss the dialog if one exists and show a toast; cancel does
     * nothing, so the dialog stays open.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            Toast.makeText(ShareActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            // Shows the error's own message to the user.
            Toast.makeText(ShareActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Each platform method logs its own event key to both analytics calls, then checks
     * connectivity; the page is captured and shared only when the network is available, otherwise
     * a "poor network" toast is shown.
     */
    private ShareDialog.ShareDialogListener shareMenuListener = new ShareDialog.ShareDialogListener() {
        @Override
        public void shareToWeixin() {
            MobclickAgent.c(ShareActivity.this, "A8");
            Utils.logEvent("A8");
            if (Utils.isNetworkAvailable(ShareActivity.this)) {
                // Capturing at tap time makes the image match whatever page is centered at that
                // moment.
                UMImage image = new UMImage(ShareActivity.this, captureView());
                image.h = Bitmap.CompressFormat.PNG;
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(image)
                        .share();
            } else {
                CommonUtil.showToast(ShareActivity.this, "当前网络状态不好");
            }
        }

        @Override
        public void shareToWeixinCircle() {
            MobclickAgent.c(ShareActivity.this, "A9");
            Utils.logEvent("A9");
            if (Utils.isNetworkAvailable(ShareActivity.this)) {
                UMImage image = new UMImage(ShareActivity.this, captureView());
                image.h = Bitmap.CompressFormat.PNG;
                new ShareAction(ShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(image)
                        .share();
            } else {
                CommonUtil.showToast(ShareActivity.this, "当前网络状态不好");
            }

        }

        @Override
        public void shareToQq() {
            MobclickAgent.c(ShareActivity.this, "A10");
            Utils.logEvent("A10");
            if (Utils.isNetworkAvailable(ShareActivity.this)) {
                UMImage image = new UMImage(ShareActivity.this, captureView());
                image.h = Bitmap.CompressFormat.PNG;
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(image).setCallback(shareListener).share();

            } else {
                CommonUtil.showToast(ShareActivity.this, "当前网络状态不好");
            }
        }

        @Override
        public void shareToQzone() {
            MobclickAgent.c(ShareActivity.this, "A11");
            Utils.logEvent("A11");
            if (Utils.isNetworkAvailable(ShareActivity.this)) {
                UMImage image = new UMImage(ShareActivity.this, captureView());
                image.g = UMImage.CompressStyle.SCALE;
                image.g = UMImage.CompressStyle.QUALITY;
                image.h = Bitmap.CompressFormat.PNG;
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();

            } else {
                CommonUtil.showToast(ShareActivity.this, "当前网络状态不好");
            }
        }

        @Override
        public void shareToSina() {
            MobclickAgent.c(ShareActivity.this, "A12");
            Utils.logEvent("A12");
            if (Utils.isNetworkAvailable(ShareActivity.this)) {
                UMImage image = new UMImage(ShareActivity.this, captureView());
                image.h = Bitmap.CompressFormat.PNG;
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withMedia(image)
                        .share();
            } else {
                CommonUtil.showToast(ShareActivity.this, "当前网络状态不好");
            }
        }

        @Override
        public void sendSms() {
            MobclickAgent.c(ShareActivity.this, "A13");
            Utils.logEvent("A13");
            // Qualified with ShareActivity.this because an unqualified sendSms() here would call
            // this listener's own sendSms and recurse.
            ShareActivity.this.sendSms();
        }

        @Override
        public void copyText() {
            MobclickAgent.c(ShareActivity.this, "A15");
            Utils.logEvent("A15");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The current pager index is the text type, so page 1 adds tomorrow's forecast to the
            // copied text.
            clipboard.setText(buildShareText(galleryViewPager.getCurrentItem()));
            CommonUtil.showToast(ShareActivity.this, getString(R.string.text_has_copyed));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Must run before setupViewPager, since the adapter constructor reads weatherBean,
        // isFirstIndex and shareBitmap.
        getWeatherData();
        // Must run before setupViewPager and setViewPager, which use the views it looks up.
        initViews();
        setupViewPager();
        //配置指示器
        pageIndicator.setViewPager(galleryViewPager);

        //设置监听
        setClickListeners();
    }

    /**
     * On API 19 and above, gives the view a top margin equal to the status bar height so it sits
     * below the bar; below 19 nothing changes. The view's layout params must be
     * LinearLayout.LayoutParams or the cast throws.
     */
    public static void configContentBellowStatusBarView(View contentView, Activity activity) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(activity);
            LinearLayout.LayoutParams contentViewLayout = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // 留出状态栏的高度，使view显示在状态栏下方
            contentViewLayout.setMargins(0, statusBarHelper.getStatusBarHeight(), 0, 0);
        }
    }

    private void setClickListeners() {
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        configContentBellowStatusBarView(titleBar, this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cityText = (TextView) findViewById(R.id.tv_city);
        pagerContainer = (RelativeLayout) findViewById(R.id.pager_container);
        galleryViewPager = (GalleryViewPager) findViewById(R.id.constellation_viewpager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        shareButton = (TextView) findViewById(R.id.tv_share);

        // The container is two thirds of the screen height plus 30 px; for example, a 1920 px
        // screen gives 1280 + 30 = 1310.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 2 / 3 + 30);
        pagerContainer.setLayoutParams(containerParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryViewPager.getLayoutParams();
        // The pager is two thirds of the screen width inside the full-width container; for
        // example, 1080 px gives 720.
        params.width = screenWidth * 2 / 3;
        galleryViewPager.setLayoutParams(params);
        // The negative margin makes adjacent pages overlap by 20 px.
        galleryViewPager.setPageMargin(-20);
    }

    private void setupViewPager() {
        //设置缩放动画
        galleryViewPager.setPageTransformer(true, new ScalePageTransformerForShare());
        // Keeps up to three pages on each side attached instead of destroyed, so nearby pages stay
        // as children of the pager.
        galleryViewPager.setOffscreenPageLimit(3);

        // Touches on the container, including the area outside the narrower pager, are handed to
        // the pager so swipes there also turn pages.
        pagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return galleryViewPager.dispatchTouchEvent(event);
            }
        });
        adapter = new ShareActivityAdapter(ShareActivity.this, weatherBean, isFirstIndex, shareBitmap);
        galleryViewPager.setAdapter(adapter);
    }

    public GalleryViewPager getGalleryView() {
        return galleryViewPager;
    }

    /**
     * When the intent is null, every field keeps its default and no bitmap is loaded.
     */
    public void getWeatherData() {
        Intent intent = getIntent();
        if (intent != null) {
            weatherBean = (WeatherBean) intent.getSerializableExtra("weatherbean");
            district = (DistrictBO) intent.getSerializableExtra("districtbO");
            position = intent.getIntExtra("position", 0);
            if (district != null && district.getIndex() == 1) {
                isFirstIndex = true;
            }
            loadShareBitmap();

        }
    }

    private void loadShareBitmap() {
        // If position is a valid index into the city list, that city's stored image is loaded.
        // Otherwise, for example with an empty list and the default position 0, a fixed file on
        // external storage is decoded.
        if (CityManager.getInstance().cityModels.size() > position) {
            shareBitmap = com.oa.eastfirst.util.Utils.loadBitmapFromFile(ShareActivity.this, null,
                    CityManager.getInstance().cityModels.get(position).getImagePath());
        } else {
            FileInputStream in = null;
            try {
                in = new FileInputStream("/sdcard/screen_share_test.png");
                shareBitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Back closes the activity; the share label opens the dialog.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
        }
    }

    /**
     * 发送短信
     */
    private void sendSms() {
        // The body uses the same type rule as the clipboard text: the current page index.
        String text = buildShareText(galleryViewPager.getCurrentItem());
        Uri uri = Uri.parse("smsto:");
        // ACTION_SENDTO with the smsto: scheme and the "sms_body" extra opens an SMS composer with
        // the text filled in; its result also reaches onActivityResult and is forwarded to
        // UMShareAPI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", text);
        startActivityForResult(intent, 1002);
    }


    /**
     * A new dialog is made on each tap, and the field is replaced so shareListener dismisses the
     * latest one.
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog(this);
        shareDialog.setShareMenuListener(shareMenuListener);
        shareDialog.show();
    }

    private Bitmap captureView() {
        View v = null;
        // Finds the pager child whose tag equals the current item index; this relies on each page
        // view carrying its position as an Integer tag.
        for (int i = 0; i < galleryViewPager.getChildCount(); i++) {
            View child = galleryViewPager.getChildAt(i);
            if ((int) child.getTag() == galleryViewPager.getCurrentItem()) {
                v = child;
            }
        }

        Bitmap bitmap = null;
        // For page 2 only the first child of that page's LinearLayout is drawn; the other pages
        // are drawn whole.
        if (galleryViewPager.getCurrentItem() == 2) {
            v = ((LinearLayout) v).getChildAt(0);
            int h = 0;
            h += v.getMeasuredHeight();

            // The bitmap uses the view's measured size in ARGB_8888, and draw() renders the view
            // into it through a Canvas.
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), h,
                    Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
        } else {
            int h = 0;
            h += v.getMeasuredHeight();

            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), h,
                    Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
        }

        return bitmap;
    }

    /**
     * type is the pager index: 1 adds a tomorrow section with weather, temperature and air
     * quality, and any other value gives only today's section. The result is empty when
     * weatherBean is null.
     */
    private String buildShareText(int type) {
        String name = district.getArea_name();
        String shareText = "";
        String code = district.getCode();
        String fileName = null;
        try {

            // The page file name is the pinyin of the area name, an underscore, the district code
            // and ".html". If pinyin conversion throws, fileName stays null and the concatenation
            // below appends the text "null".
            fileName = PinyinUtils.toPinyin(name) + "_" + code + ".html";
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }

        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Adding one day through the calendar handles month and year rollover before the date is
        // formatted as month and day.
        calendar.add(Calendar.DATE, 1);
        date = calendar.getTime();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM月dd日");
        String today = sDateFormat.format(new Date());
        String tomorrow = sDateFormat.format(date);
        if (weatherBean != null) {
            String todayWeather = null;
            String temp_night_day = null;
            TodayBean todayBean = weatherBean.getToday();
            if (todayBean != null) {
                //$天气现象名称$转$天气现象名称$,温度$最低温$-$最高温$度
                todayWeather = todayBean.getWeather_day() + "转" + todayBean.getWeather_night();
                temp_night_day = ",温度" + todayBean.getTemp_night() + "-" + todayBean.getTemp_day() + "度";
            } else {
                todayWeather = "多云";
                temp_night_day = ",温度";
            }
            String todayAirQuality = null;
            if (weatherBean.getAir_quality() != null) {
                todayAirQuality = weatherBean.getAir_quality().getStatus();
            } else {
                todayAirQuality = "优";
            }
            if (type == 1) {
                TomorrowBean tomorrowBean = weatherBean.getTomorrow();
                String tomorrowWeather = null;
                String shareTomorrowTemper = null;
                if (tomorrowBean != null) {
                    tomorrowWeather = tomorrowBean.getWeather_day() + "转" + tomorrowBean.getWeather_night();
                    shareTomorrowTemper = "," + tomorrowBean.getTemp_night() + "-" + tomorrowBean.getTemp_day() + "度";
                } else {
                    tomorrowWeather = "多云";
                    shareTomorrowTemper = "";
                }
                String tomorrowAirQuality = "";
                List<Air15dayBean> groupList = weatherBean.getAir_15day();
                // Entry 1 of the 15-day air list is treated as tomorrow, so the list needs at
                // least two entries; otherwise tomorrow's air quality is left out.
                if (groupList != null && groupList.size() > 1) {
                    Air15dayBean tomorrowAirBean = groupList.get(1);
                    if (tomorrowAirBean != null) {
                        tomorrowAirQuality = ",空气质量" + tomorrowAirBean.getQuality();
                    } else {
                        tomorrowAirQuality = "";
                    }
                }
                // Text order: city name and today's date, today's weather and temperatures, air
                // quality, the tomorrow label with its date and forecast, a prompt string
                // resource, then a newline and a link ending in fileName.
                shareText = weatherBean.getName() + today + "," + todayWeather + temp_night_day + ","
                        + "空气质量" + todayAirQuality + "," + getString(R.string.share_tomorrow)
                        + tomorrow + "," + tomorrowWeather + shareTomorrowTemper + tomorrowAirQuality
                        + getString(R.string.press_check_7_weather) + "\n"
                        + "http://share.weather.example/page/" + fileName;
            } else {
                shareText = weatherBean.getName() + today + "," + todayWeather + temp_night_day + ","
                        + "空气质量" + todayAirQuality + ","
                        + getString(R.string.press_check_7_weather) + "\n"
                        + "http://share.weather.example/page/" + fileName;
            }

        }

        return shareText;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng share API needs these results passed on to finish the share flows that start
        // platform activities.
        UMShareAPI.get(ShareActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
