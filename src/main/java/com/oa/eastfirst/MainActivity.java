/*
 * Hosts the main screen: a TabScrollView whose pager shows weather, life and "me" fragments
 * through MyPagerAdapter, plus a receiver for alarm, widget-status and toutiao-update broadcasts.
 * onCreate and onNewIntent inspect incoming intents: an "alert.data" extra opens
 * WeatherWarningActivity, and a "city_name" extra moves the pager to the weather tab and that
 * city's page. setToutiao swaps the second tab by editing the shared fragment list and raising
 * needSwitchTab, which replaceTabFragment consumes on the next re-instantiation. Back presses use
 * a two-press exit, and finish only moves the task to the background.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oa.eastfirst.common.IntentHandler;
import com.oa.eastfirst.common.TaskExecutor;
import com.oa.eastfirst.db.WebsiteDao;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.fragemnt.LifeFragment;
import com.oa.eastfirst.fragemnt.MeFragment;
import com.oa.eastfirst.fragemnt.QiXiangTouTiaoFragment;
import com.oa.eastfirst.fragemnt.ShareFragment;
import com.oa.eastfirst.fragemnt.WeatherFragment;
import com.oa.eastfirst.logic.ApplicationService;
import com.oa.eastfirst.logic.WidgetService;
import com.oa.eastfirst.manage.CityManager;
import com.oa.eastfirst.settings.SettingsHelper;
import com.oa.eastfirst.ui.widget.TabScrollView;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.FirstRunUtils;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.view.HomeViewManager;
import com.cyralin.weatherexpress.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.stat.StatService;
import com.umeng.a.g;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class MainActivity extends BaseStatusBarActivity implements Serializable {
    public static final String CHANGE_WIDGET_STATUS = "com.cyralin.weatherexpress.widgetstatus";
    public static final String JUMP_TO_WEATHER = "com.cyralin.weatherexpress.jump";
    public static final String RECEIVE_ALARM_BROADCAST = "com.cyralin.weatherexpress.receivealarm";
    public static final String SERVICEACTION = "com.action.weatherService";
    public static final String UPDATE_TOUTIAO = "com.cyralin.weatherexpress.update_toutiao";
    public static String sAddressForOtherApp;
    // Request code whose OK result onActivityResult stores as a WebsiteInfo record.
    public static int EIDTBOOK_REQUESTCODE = 4;
    int tabIndex;
    StatusBarHelper systemBarManager;
    private HomeViewManager homeViewManager;
    SettingsHelper settingsHelper;
    IntentHandler intentHandler;
    ApplicationService.LocalBinder serviceBinder;
    // Set by setToutiao and cleared by replaceTabFragment after it swaps the fragment at position
    // 1, so each setToutiao call causes at most one swap.
    boolean needSwitchTab;
    WeatherFragment weatherFragment;
    LifeFragment lifeFragment;
    ShareFragment shareFragment;
    QiXiangTouTiaoFragment toutiaoFragment;
    private RelativeLayout rootView;
    MyPagerAdapter pagerAdapter;
    private TabSwitchHelper tabSwitchHelper;
    private TabScrollView tabScrollView;
    com.oa.eastfirst.binder.WidgetServiceBinder widgetServiceBinder;
    private final String logTag = "MainActivity";
    // Time of the last back press that showed the exit toast; 0 until the first press.
    private long lastBackPressTime = 0;
    // These three arrays are index-aligned per tab: title, normal icon and selected icon.
    int[] tabTitles = new int[]{R.string.main_tab_1, R.string.main_tab_2, R.string.main_tab_4};
    int[] tabIcons = new int[]{R.drawable.icon1, R.drawable.icon2, R.drawable.icon3};
    int[] selectedTabIcons = new int[]{R.drawable.icon1_selected, R.drawable.icon2_selected, R.drawable.icon3_selected};
    private int selectedTab = 0;
    // Shared with MyPagerAdapter by reference, so edits made in setToutiao are seen by getItem and
    // getCount.
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BroadcastReceiver updateReceiver = new UpdateReceiver();
    // True from WidgetConnection's onServiceConnected until onServiceDisconnected;
    // doUnbindWidgetService checks it before unbinding.
    boolean widgetBound = false;
    // While true, onCreate and onNewIntent skip IntentHandler.
    boolean isFirstLaunch = true;
    private ServiceConnection widgetConnection = new WidgetConnection();
    private ServiceConnection applicationConnection = new ApplicationConnection();
    // When the TBS view init finishes, the isX5Core flag is stored under "tbsX5IsOk" and
    // JUMP_TO_WEATHER is broadcast; exceptions are only printed.
    private QbSdk.PreInitCallback tbsPreInitCallback = new QbSdk.PreInitCallback() {
        public void onCoreInitFinished() {
        }

        public void onViewInitFinished(boolean isX5Core) {
            try {
                PrefsUtils.putBoolean(DensityUtil.getContext(), "tbsX5IsOk", isX5Core);
                Intent intent = new Intent();
                intent.setAction(JUMP_TO_WEATHER);
                MainActivity.this.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ArrayList<Fragment> cachedFragments = new ArrayList<>();
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On re-creation the saved state is dropped: the fragment manager's list is cleared and
        // super.onCreate receives null, so the framework does not restore old fragments and
        // MyPagerAdapter works from the freshly built ones.
        if (savedInstanceState != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (supportFragmentManager.getFragments() != null) {
                supportFragmentManager.getFragments().clear();
            }
        }
        // Records the current time under "days" on each creation.
        PrefsUtils.putLong(DensityUtil.getContext(), "days", System.currentTimeMillis());
        StatService.trackCustomEvent(this, "onCreate", "");
        super.onCreate((Bundle) null);
        FirstRunUtils.check(this, "IsFirstRun");
        // Registers UpdateReceiver for the four actions it handles; it is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_ALARM_BROADCAST);
        intentFilter.addAction(CHANGE_WIDGET_STATUS);
        intentFilter.addAction(JUMP_TO_WEATHER);
        intentFilter.addAction(UPDATE_TOUTIAO);
        registerReceiver(this.updateReceiver, intentFilter);
        setTheme(R.style.OnlineVersionTheme);
        setContentView(R.layout.activity_main);
        this.tabSwitchHelper = new TabSwitchHelper(this);
        initViews();
        startLoading();
        if (!this.isFirstLaunch) {
            this.intentHandler = new IntentHandler(this);
            this.intentHandler.handle(getIntent());
        }
        // An "alert.data" extra takes priority and always ends in WeatherWarningActivity;
        // otherwise "city_name" alone only moves the pager. The city is matched by exact name
        // against CityManager's list, e.g. a match at index 2 selects tab 0 and weather page 2,
        // but only when both pagers already exist.
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("alert.data") != null) {
                String city = getIntent().getStringExtra("city_name");
                if (!TextUtils.isEmpty(city) && CityManager.getInstance().cities.size() > 0) {
                    for (int i = 0; i < CityManager.getInstance().cities.size(); i++) {
                        if (city.equals(CityManager.getInstance().cities.get(i).getCityName())) {
                            if (!(this.weatherFragment == null || this.weatherFragment.getViewPager() == null || this.tabScrollView == null || this.tabScrollView.getViewPager() == null)) {
                                this.tabScrollView.getViewPager().setCurrentItem(0);
                                this.weatherFragment.getViewPager().setCurrentItem(i);
                            }
                            break;
                        }
                    }
                }
                Intent intent = new Intent(this, WeatherWarningActivity.class);
                intent.putExtra("alert.data", getIntent().getSerializableExtra("alert.data"));
                startActivity(intent);
                // Returning here skips the plain city lookup below, which would repeat the same
                // selection.
                return;
            }
            String city2 = getIntent().getStringExtra("city_name");
            if (!TextUtils.isEmpty(city2) && CityManager.getInstance().cities.size() > 0) {
                for (int i2 = 0; i2 < CityManager.getInstance().cities.size(); i2++) {
                    if (city2.equals(CityManager.getInstance().cities.get(i2).getCityName())) {
                        if (!(this.weatherFragment == null || this.weatherFragment.getViewPager() == null || this.tabScrollView == null || this.tabScrollView.getViewPager() == null)) {
                            this.tabScrollView.getViewPager().setCurrentItem(0);
                            this.weatherFragment.getViewPager().setCurrentItem(i2);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    public void doBindWidgetService() {
        // Flag 1 is Context.BIND_AUTO_CREATE; widgetBound and the binder are filled in later by
        // WidgetConnection, not by this call.
        bindService(new Intent(this, WidgetService.class), this.widgetConnection, 1);
    }

    public void doUnbindWidgetService() {
        // Unbinds only when a connection was made, so calling this twice or before connecting does
        // nothing.
        if (this.widgetBound) {
            unbindService(this.widgetConnection);
            this.widgetServiceBinder = null;
            this.widgetBound = false;
        }
    }

    private void startLoading() {
        new com.oa.eastfirst.loader.DataLoader(this).load();
    }

    private void loadRemoteConfig() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // Asks the weather fragment's HomeViewManager to refresh; skipped when either is missing, and
    // any exception is printed instead of reaching the receiver.
    public void handleAutoUpdateWeather() {
        try {
            if (this.weatherFragment != null && this.weatherFragment.homeViewManager != null) {
                this.weatherFragment.homeViewManager.updateWeather();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!this.isFirstLaunch && this.intentHandler != null) {
            this.intentHandler.handle(intent);
        }
        if (intent != null) {
            // Unlike onCreate, the warning screen is started first and the city page is selected
            // afterwards; a null city skips the lookup, and every path with alert data returns.
            if (intent.getSerializableExtra("alert.data") != null) {
                String city = intent.getStringExtra("city_name");
                Intent intent3 = new Intent(this, WeatherWarningActivity.class);
                intent3.putExtra("alert.data", intent.getSerializableExtra("alert.data"));
                startActivity(intent3);
                if (city != null) {
                    for (int i = 0; i < CityManager.getInstance().cities.size(); i++) {
                        if (city.equals(CityManager.getInstance().cities.get(i).getCityName())) {
                            if (!(this.weatherFragment == null || this.weatherFragment.getViewPager() == null || this.tabScrollView == null || this.tabScrollView.getViewPager() == null)) {
                                this.tabScrollView.getViewPager().setCurrentItem(0);
                                this.weatherFragment.getViewPager().setCurrentItem(i);
                                return;
                            }
                            return;
                        }
                    }
                }
                return;
            }
            String city2 = intent.getStringExtra("city_name");
            if (!TextUtils.isEmpty(city2) && CityManager.getInstance().cities.size() > 0) {
                for (int i2 = 0; i2 < CityManager.getInstance().cities.size(); i2++) {
                    if (city2.equals(CityManager.getInstance().cities.get(i2).getCityName())) {
                        if (!(this.weatherFragment == null || this.weatherFragment.getViewPager() == null || this.tabScrollView == null || this.tabScrollView.getViewPager() == null)) {
                            this.tabScrollView.getViewPager().setCurrentItem(0);
                            this.weatherFragment.getViewPager().setCurrentItem(i2);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    // Overridden so a finish request sends the whole task to the background instead of destroying
    // the activity.
    @Override
    public void finish() {
        moveTaskToBack(true);
    }

    // Pager adapter over the activity's fragment list; each item goes through replaceTabFragment,
    // and POSITION_NONE from getItemPosition makes every notifyDataSetChanged re-instantiate the
    // pages, which is when a pending tab swap takes effect.
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList = new ArrayList<>();
        private FragmentManager fragmentManager;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return replaceTabFragment(container, position);
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            // Keeps the caller's list itself, not a copy.
            this.fragmentList = fragments;
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragmentList = fragments;
            notifyDataSetChanged();
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE, so every page is treated as changed on
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        /**
         * Lets FragmentPagerAdapter supply or reuse the fragment, then, if a swap is pending and
         * position is 1, removes it and adds a new fragment in the same container under the same
         * tag so later lookups by tag find the replacement. The "isShanghai" preference, not the
         * fragment list, decides between a new QiXiangTouTiaoFragment (also kept in
         * toutiaoFragment) and a new LifeFragment. needSwitchTab is cleared after the commit.
         */
        public Fragment replaceTabFragment(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (MainActivity.this.needSwitchTab && position == 1) {
                String tag = fragment.getTag();
                FragmentTransaction ft = this.fragmentManager.beginTransaction();
                ft.remove(fragment);
                if (PrefsUtils.getBoolean(MainActivity.this, "isShanghai", false)) {
                    MainActivity.this.toutiaoFragment = new QiXiangTouTiaoFragment();
                    fragment = MainActivity.this.toutiaoFragment;
                    ft.add(container.getId(), fragment, tag);
                } else {
                    fragment = new LifeFragment();
                    ft.add(container.getId(), fragment, tag);
                }

                ft.attach(fragment);
                ft.commit();
                MainActivity.this.needSwitchTab = false;
            }
            return fragment;
        }

        /**
         * The superclass calls this only when no fragment with the page's tag exists in the
         * manager yet.
         */
        @Override
        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }
    }

    // On API 19 and later the status bar is made translucent; the helper is created once and
    // reused, tinting is turned off, and nightMode selects the mode applied.
    @Override
    public void initSystemBar(Activity activity, boolean nightMode) {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setStatusBarTranslucent(activity, true);
        }
        if (this.systemBarManager == null) {
            this.systemBarManager = new StatusBarHelper(activity);
        }
        this.systemBarManager.setTintEnabled(false);
        if (nightMode) {
            this.systemBarManager.applyMode(true, activity);
        } else {
            this.systemBarManager.applyMode(false, activity);
        }
    }

    // Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes and writes them back,
    // keeping the other flag bits.
    @TargetApi(19)
    private static void setStatusBarTranslucent(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    private void initTbsCore() {
        // Pre-initialises the TBS core only when it is not already initialised; the outcome
        // arrives in tbsPreInitCallback.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(this, this.tbsPreInitCallback);
        }
    }

    private void initViews() {
        this.rootView = (RelativeLayout) findViewById(R.id.root_view);
        initRootView(findViewById(R.id.root_view));
        this.tabScrollView = (TabScrollView) findViewById(R.id.tab_viewpager);
        // Tab order matches the fragments added below: position 0 weather, 1 life, 2 MeFragment.
        this.tabScrollView.setTabs(this.tabTitles, this.tabIcons, this.selectedTabIcons);
        this.weatherFragment = new WeatherFragment();
        this.lifeFragment = new LifeFragment();
        this.shareFragment = new ShareFragment();
        this.fragments.add(this.weatherFragment);
        this.fragments.add(this.lifeFragment);
        this.fragments.add(new MeFragment());
        // The adapter receives this.fragments itself, so setToutiao can replace index 1 in place.
        this.pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), this.fragments);
        // An offscreen limit of 4 exceeds the three pages, so all tabs stay instantiated while
        // switching.
        this.tabScrollView.getViewPager().setOffscreenPageLimit(4);
        this.tabScrollView.getViewPager().setAdapter(this.pagerAdapter);
        this.tabScrollView.getViewPager().setScanScroll(false);
        this.tabScrollView.getViewPager().clearAnimation();
        this.tabScrollView.setTabChangeListener(new TabScrollView.TabChangeListener() {
            @Override
            public void onTabChanged(int position) {
            }
        });
    }

    public void hideTab() {
        this.tabScrollView.hideTabBar();
    }

    public void showTab() {
        this.tabScrollView.showTabBar();
    }

    // Puts the toutiao fragment (created once and reused) or the life fragment at index 1,
    // appending instead when the list has fewer than two entries. Clearing "need_update_toutiao"
    // stops the UPDATE_TOUTIAO broadcast from repeating the swap until the preference is set
    // again; needSwitchTab and notifyDataSetChanged then make the adapter re-instantiate the
    // pages.
    public void setToutiao(boolean needReplace) {
        if (needReplace) {
            if (this.toutiaoFragment == null) {
                this.toutiaoFragment = new QiXiangTouTiaoFragment();
            }
            if (this.fragments.size() > 1) {
                this.fragments.set(1, this.toutiaoFragment);
            } else {
                this.fragments.add(this.toutiaoFragment);
            }
        } else if (this.fragments.size() > 1) {
            this.fragments.set(1, this.lifeFragment);
        } else {
            this.fragments.add(this.lifeFragment);
        }
        PrefsUtils.putBoolean(this, "need_update_toutiao", false);
        this.needSwitchTab = true;
        this.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Resets "is_first_open_notify" to 0 before the process is killed.
        PrefsUtils.putInt(DensityUtil.getContext(), "is_first_open_notify", 0);
        android.os.Process.killProcess(android.os.Process.myPid());
        if (this.updateReceiver != null) {
            unregisterReceiver(this.updateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    // Two-press exit: a press more than 2000 ms after the last recorded one only shows a toast and
    // records the time, while one within 2000 ms leaves. Example: presses at t and t+1500 exit;
    // presses at t and t+2500 both toast. Because lastBackPressTime starts at 0, the first press
    // always toasts.
    public void exit() {
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.touch_to_exit), 0).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            g.e(this);
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // The three request-code checks are independent: 4 with RESULT_OK saves the returned title
        // and url with the current time as a WebsiteInfo, 12 with RESULT_OK rebroadcasts the
        // "result" extra as "url", and 1 forwards the data to the toutiao fragment whatever the
        // result code. super is called last so fragments still receive the result.
        if (arg0 == EIDTBOOK_REQUESTCODE && arg1 == RESULT_OK) {
            Bundle bundle = arg2.getExtras();
            String title = bundle.getString("title");
            String url = bundle.getString("url");
            WebsiteInfo info = new WebsiteInfo();
            info.setTitle(title);
            info.setTime("" + System.currentTimeMillis());
            info.setUrl(url);
            new WebsiteDao(this, true).insert(info);
        }
        if (arg0 == 12 && arg1 == RESULT_OK) {
            Bundle b = arg2.getExtras();
            Intent i = new Intent("com.dftt.addwebview");
            i.putExtra("url", b.getString("result"));
            sendBroadcast(i);
        }
        if (arg0 == 1 && this.toutiaoFragment != null) {
            this.toutiaoFragment.handleIntent(arg2);
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    // Dispatches on action: an alarm refreshes CityManager and the weather view; widget status
    // does the same and also updates the widget, but only when the widget binder is set;
    // UPDATE_TOUTIAO swaps in the toutiao tab only while the "need_update_toutiao" preference is
    // true.
    class UpdateReceiver extends BroadcastReceiver {

        UpdateReceiver() {
        }

        @SuppressLint({"ShowToast"})
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.RECEIVE_ALARM_BROADCAST.equals(intent.getAction())) {
                CityManager.getInstance().refresh();
                handleAutoUpdateWeather();
            } else if (MainActivity.CHANGE_WIDGET_STATUS.equals(intent.getAction()) && MainActivity.this.widgetServiceBinder != null) {
                CityManager.getInstance().refresh();
                handleAutoUpdateWeather();
                MainActivity.this.widgetServiceBinder.updateWidget();
            } else {
                if (!MainActivity.JUMP_TO_WEATHER.equals(intent.getAction())) {
                    if (MainActivity.UPDATE_TOUTIAO.equals(intent.getAction())) {
                        if (PrefsUtils.getBoolean(context, "need_update_toutiao", false)) {
                            setToutiao(true);
                        }
                    }
                }
            }
        }
    }

    // Stores the binder as a WidgetServiceBinder on connect; on disconnect only widgetBound is
    // cleared and the binder field keeps its last value.
    class WidgetConnection implements ServiceConnection {
        WidgetConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MainActivity.this.widgetServiceBinder = (com.oa.eastfirst.binder.WidgetServiceBinder) service;
            MainActivity.this.widgetBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MainActivity.this.widgetBound = false;
        }
    }

    class ApplicationConnection implements ServiceConnection {
        ApplicationConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder leaves any earlier serviceBinder in place; disconnect clears it.
            if (service != null) {
                MainActivity.this.serviceBinder = (ApplicationService.LocalBinder) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MainActivity.this.serviceBinder = null;
        }
    }
}
