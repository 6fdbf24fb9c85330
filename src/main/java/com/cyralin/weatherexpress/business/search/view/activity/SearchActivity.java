/*
 * Shows the weather for one district, passed in the "DistrictBo" extra, by hosting a
 * SearchWeatherlFragment. It also lets the user add that district to the saved city list. The add
 * button appends the district to CityManager.getInstance().cities, inserts it into CityManageDB,
 * calls addCity with the new size and last index, broadcasts an update, and goes back. Both exit
 * paths call BaseApplication.getInstance().finishActivity(). Public methods let other code set the
 * title's weather icon and text and stop media and alarm playback.
 */
package com.cyralin.weatherexpress.business.search.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.view.fragment.SearchWeatherlFragment;
import com.cyralin.weatherexpress.business.weatherdetail.view.widget.media.MediaPlayerManager;
import com.cyralin.weatherexpress.data.CityManageDB;
import com.cyralin.weatherexpress.manager.CityManager;
import com.cyralin.weatherexpress.utils.AlarmController;

/**
 * 搜索添加城市activity
 */
public class SearchActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView addButton;
    public FrameLayout mFlCotainer;
    public View iv_menban;
    public RelativeLayout layout_title;
    public RelativeLayout rootView;

    private DistrictBO district;
    private ImageView weatherIcon;
    private TextView weatherView;
    public LinearLayout lin_weather;
    public TextView tv_title;

    /**
     * Read from the intent but not used when building the fragment.
     */
    private boolean forWhat;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initSystemBar(this,false);

        initViews();

        initFragment();
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lin_weather = (LinearLayout) findViewById(R.id.lin_weather);
        weatherIcon = (ImageView) findViewById(R.id.iv_weather);
        weatherView = (TextView) findViewById(R.id.tv_weather);
        layout_title = (RelativeLayout) findViewById(R.id.rl_title_layout);

        backButton = (ImageView) findViewById(R.id.iv_finish);
        addButton = (TextView) findViewById(R.id.tv_addtofirst);
        mFlCotainer = (FrameLayout) findViewById(R.id.fl_cotainer);
        configContentBellowStatusBarView(layout_title,this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        iv_menban = findViewById(R.id.iv_mengban);
    }

    private void initFragment() {
        // The intent key is "DistrictBo", while the fragment argument key below is "DistrictBO";
        // both spellings must stay as written to match their readers.
        district = (DistrictBO) getIntent().getSerializableExtra("DistrictBo");
        forWhat = getIntent().getBooleanExtra("forwhat", false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SearchWeatherlFragment weatherlFragment = new SearchWeatherlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable( "DistrictBO", district );
        // The fragment always receives true for "forwhat", whatever value the intent carried.
        bundle.putBoolean( "forwhat", true );
        weatherlFragment.setArguments( bundle );
        transaction.add(R.id.fl_cotainer, weatherlFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                BaseApplication.getInstance().finishActivity();
                finish();
                break;
            case R.id.tv_addtofirst:
                Bundle bundle = new Bundle();
                CityManageDB cityStore = CityManageDB.getInstance();
                // Appends the district and then reports size and last index: with 2 saved cities,
                // size becomes 3 and index becomes 2. The store insert and the broadcast follow,
                // so listeners see the new entry.
                CityManager.getInstance().cities.add( district );
                bundle.putInt( "size", CityManager.getInstance().cities.size() );
                bundle.putInt( "index", CityManager.getInstance().cities.size() - 1 );
                bundle.putSerializable( "DistrictBO", district );
                cityStore.insert( district );
                CityManager.getInstance().addCity( bundle );

                sendBroadcast( new Intent( "android.update.locate.name" ) );
                // Leaves through onBackPressed, so finishActivity runs on this path too.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BaseApplication.getInstance().finishActivity();
    }

    /**
     * Sets or clears the translucent-status bit in the window's layout attributes, depending on
     * on.
     */
    private static void setTranslucentStatus(Activity act, boolean on) {
        Window win = act.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
    }

    private boolean newsOnTop;

    /**
     * weatherIndex is a drawable resource id, and -1 selects the default icon. The text is the
     * description, a space, then the temperature, for example "Sunny 25°".
     */
    public void setTitleWeather(int weatherIndex, final String temperature, final String weatherDesc) {
        if(weatherIndex != -1) {
            weatherIcon.setImageResource(weatherIndex);
        } else {
            weatherIcon.setImageResource(R.drawable.icon_weather_default);
        }
        weatherView.setText(weatherDesc+" "+temperature);
    }

    /**
     * Records that the news view is on top, then stops media and alarms before updating the title.
     */
    public void newsUpTop() {
        newsOnTop = true;
        
        stopWeatherVideos();
        showBackTitle();
    }

    public void showBackTitle() {
    }

    public void stopWeatherVideos() {
        // The availability flag is checked before getInstance. The alarm is stopped and then
        // cleared, and a null controller is skipped.
        if(MediaPlayerManager.isAvailable) {
            MediaPlayerManager.getInstance().stop();
        }
        AlarmController alarmController = AlarmController.getInstance(SearchActivity.this);
        if(alarmController != null) {
            alarmController.stopAlarm();
            alarmController.clearAlarm();
        }
    }

}
