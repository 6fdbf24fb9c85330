/*
 * Runs an alarm-clock alert as a full-screen overlay added to the application's window manager.
 * onCreate registers a minute-tick receiver and picks the sound: vibration plus the default
 * ringtone when offline, the default ringtone for district codes starting with jd or gj, and
 * otherwise a weather ringtone built from the first city's data, falling back to the default. It
 * then schedules a two-minute timeout, takes a screen-waking wake lock and builds the window. The
 * window offers a repeat button, which reschedules the alarm broadcast ten minutes later, and a
 * slide-to-unlock that simply dismisses it. The timeout takes the repeat path by itself, and each
 * path removes the window if it is still shown and stops the service.
 */
package com.cyralin.weatherexpress.business.clock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.util.PreferenceUtils;
import com.oa.eastfirst.util.Utils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.view.helper.TemperatureFormatter;
import com.cyralin.weatherexpress.manager.CityManager;
import com.cyralin.weatherexpress.utils.AlarmController;
import com.cyralin.weatherexpress.widget.SlideLockView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗
 */

public class ClockWindowService extends Service {
    private static final String TAG = "FxService";

    /**
     * The system broadcasts this action once per minute, and only to receivers registered in code
     * rather than in a manifest, which is why it is registered in onCreate.
     */
    private static final String ACTION_TIME_TICK = "android.intent.action.TIME_TICK";

    RelativeLayout rootView;
    Button dismissButton;
    LinearLayout repeatLayout;
    private SlideLockView slideLockView;

    private AlarmController alarmController;
    private TextView dateView;
    private TextView weekView;
    private TextView areaView;
    private TextView weatherView;
    private TextView tempView;
    private ImageView weatherIconView;
    private TextView timeView;


    WeatherBean weatherBean;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private Timer timer;
    /**
     * True while rootView is attached to the window manager; the tap handlers and the timeout
     * clear it before removing the view so the view is not removed twice.
     */
    private boolean viewAdded;

    // 震动
    private Vibrator vibrator;

    @Override
    public void onCreate() {
        super.onCreate();

        //动态注册接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TIME_TICK);
        // Registered before the window exists, so the receiver checks its views for null.
        registerReceiver(timeTickReceiver, filter);

        timer = new Timer();

        int citySize = CityManager.getInstance().cityWeathers.size();

        if(!Utils.isNetworkAvailable(this)){   //没联网播放系统默认铃声
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The pattern alternates off and on durations in milliseconds: wait 100, buzz 800,
            // wait 100, buzz 800. Repeat index 2 then loops from the third entry, so it keeps
            // buzzing 800 ms out of every 900 ms until vibrator.cancel in onDestroy.
            long[] pattern={100L,800L,100L,800L};
            vibrator.vibrate(pattern,2);

            alarmController = AlarmController.getInstance(this);
            alarmController.setLooping(true);
            alarmController.resetPlayer();
            alarmController.playDefaultAlarm();
        }else {
            if (citySize > 0) {
                DistrictBO districtBO = null;
                // Only the first saved district decides the branch; with no districts it stays
                // null and the weather-ringtone path is taken.
                if(CityManager.getInstance().districts.size() > 0){
                    districtBO = CityManager.getInstance().districts.get(0);
                }
                if(districtBO != null && (districtBO.getCode().startsWith("jd") || districtBO.getCode().startsWith("gj"))){//国际，港澳台
                    // The weather data is still kept here, so the window can show temperature and
                    // conditions even though the default ringtone plays.
                    weatherBean = CityManager.getInstance().cityWeathers.get(0).getWeatherBean();
                    alarmController = AlarmController.getInstance(this);
                    alarmController.resetPlayer();//解决系统默认铃声被占用的问题
                    alarmController.setLooping(true);
                    alarmController.playDefaultAlarm();//播放系统默认闹钟
                }else{
                    weatherBean = CityManager.getInstance().cityWeathers.get(0).getWeatherBean();
                    if (weatherBean != null) {
                        alarmController = AlarmController.getInstance(this);
                        alarmController.resetPlayer();//解决系统默认铃声被占用的问题
                        alarmController.setWeatherBean(weatherBean);
                        alarmController.setLooping(true);
                        alarmController.playWeatherAlarm();//播放天气铃声
                    }
                }
            }
            // Starts the default ringtone whenever no weather data was found, including when the
            // city list is empty.
            if(weatherBean == null){
                alarmController = AlarmController.getInstance(this);
                alarmController.resetPlayer();//解决系统默认铃声被占用的问题
                alarmController.setLooping(true);
                alarmController.playDefaultAlarm();//播放系统默认闹钟
            }
        }
        // 120,000 ms is two minutes, after which timeoutTask repeats the alarm automatically if
        // nobody has answered it.
        timer.schedule(timeoutTask, 1000*120);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; the lock is held until
        // onDestroy.
        wakeLock = powerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
        wakeLock.acquire();
        showWindow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void showWindow() {
        createWindowView();
    }

    /**
     * 创建悬浮窗口 View
     */
    private void createWindowView() {

        rootView = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.layout_alarm_clock, null);
        // Uses the layout parameters held by BaseApplication; the view stays attached until a tap
        // handler or the timeout removes it.
        BaseApplication.mWindowManager.addView(rootView, BaseApplication.wmParams);
        viewAdded = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        repeatLayout = (LinearLayout)rootView.findViewById(R.id.layout_repeat);
        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(alarmController != null){
                    alarmController.stop();//停止播放铃声
                    alarmController.release();
                }
                if(timer != null){
                    timer.cancel();
                }
                // Repeat: fires the same broadcast action, extras and request code 111 as the
                // timeout, ten minutes (600,000 ms) from now, with FLAG_CANCEL_CURRENT replacing
                // any pending alarm for that code.
                AlarmManager manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent("com.cyralin.weatherexpress.alarm.clock");
                intent.putExtra("msg","");
                intent.putExtra("id",111);
                intent.putExtra("soundOrVibrator", 0);
                PendingIntent sender = PendingIntent.getBroadcast(ClockWindowService.this, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                long triggerTime = System.currentTimeMillis() + 10*60*1000;
                manager.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);

                viewAdded = false;
                BaseApplication.mWindowManager.removeView(rootView);
                stopSelf();
            }
        });

        slideLockView = (SlideLockView)rootView.findViewById(R.id.slide_view);
        slideLockView.setmLockListener(new SlideLockView.LockListener() {
            @Override
            public void onUnlock() {

                // Unlocking dismisses the alarm without scheduling another one, unlike the repeat
                // button.
                if(alarmController != null){
                    alarmController.stop();//停止播放铃声
                    alarmController.release();
                }
                if(timer != null){
                    timer.cancel();
                }
                viewAdded = false;
                BaseApplication.mWindowManager.removeView(rootView);
                stopSelf();
            }
        });

        areaView = (TextView)rootView.findViewById(R.id.tv_area);
        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        weekView = (TextView)rootView.findViewById(R.id.tv_week);
        weatherView = (TextView)rootView.findViewById(R.id.tv_weather);
        tempView = (TextView)rootView.findViewById(R.id.tv_temp);
        weatherIconView = (ImageView)rootView.findViewById(R.id.iv_icon_weather);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);

        // Falls back to an empty label when no city name is stored under location_citys.
        areaView.setText(PreferenceUtils.getString(this, "location_citys",""));



        weekView.setText(Utils.getWeekOfDate(new Date()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        dateView.setText(dateFormat.format(new Date()));

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        timeView.setText(timeFormat.format(new Date()));


        // Without weather data the temperature, condition and icon views keep their layout
        // defaults.
        if(weatherBean != null){
            tempView.setText(formatTemperatureRange(weatherBean.getToday().getTemp_day(),weatherBean.getToday().getTemp_night()));

            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            // Hours 7 to 17 count as day: at 6:59 the hour is 6 and the night text shows, at 17:59
            // it is 17 and the day text shows, and from 18:00 it is night again.
            if(hour > 6 && hour < 18
                    ){
                weatherView.setText(weatherBean.getToday().getWeather_day());
            }else{
                weatherView.setText(weatherBean.getToday().getWeather_night());
            }
            weatherIconView.setImageResource(TemperatureFormatter.getWeatherIconRes(this,weatherBean));
        }


    }

    /**
     * Orders two temperature strings low to high, so "25" and "18" give "18~25℃". A failed parse
     * counts as 0 only for the comparison, and once the first fails the second is not parsed
     * either. The original text is still printed, so "5" with "abc" in either order becomes
     * "abc~5℃".
     */
    public String formatTemperatureRange(String temp1, String temp2) {

        String temp;
        int temp1Int = 0;
        int temp2Int = 0;
        try {
            temp1Int = Integer.parseInt(temp1);
            temp2Int = Integer.parseInt(temp2);
        } catch (NumberFormatException e) {
        }

        if (temp1Int > temp2Int) {
            temp = temp1;
            temp1 = temp2;
            temp2 = temp;
        }

        return temp1 + "~" + temp2 + "℃";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the wake lock lets the screen time out again.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if(timer != null){
            timer.cancel();
        }
        if(timeTickReceiver != null){
            unregisterReceiver(timeTickReceiver);
        }
        // The vibrator exists only when the alarm started offline, hence its null check.
        if(vibrator != null){
            vibrator.cancel();
        }


    }

    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs each minute to keep the date and clock current while the window is shown; the
            // views stay null until createWindowView has run.
            SimpleDateFormat dateH = new SimpleDateFormat("MM月dd日");
            if(dateView != null)
                dateView.setText(dateH.format(new Date()));

            SimpleDateFormat timeH = new SimpleDateFormat("HH:mm");
            if(timeView != null)
                timeView.setText(timeH.format(new Date()));
        }
    };
    private TimerTask timeoutTask = new TimerTask() {
        // Runs on the Timer's own thread, so only the sound and the repeat alarm are handled here
        // and the view work is posted to the main looper.
        @Override
        public void run() {
            /**
             *2分钟后如果用户没有处理界面，则自动执行重复操作
             */

            if(alarmController != null){
                alarmController.stop();//停止播放铃声
            }
            // The same ten-minute repeat as the button, reusing request code 111 so it replaces
            // any pending alarm rather than adding another.
            AlarmManager manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("com.cyralin.weatherexpress.alarm.clock");
            intent.putExtra("msg","");
            intent.putExtra("id",111);
            intent.putExtra("soundOrVibrator", 0);
            PendingIntent sender = PendingIntent.getBroadcast(ClockWindowService.this, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            long triggerTime = System.currentTimeMillis() + 10*60*1000;
            manager.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);

            // The window is removed on the main thread, where a tap may already have removed it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The flag is read and cleared on the main thread, the same thread the tap
                    // handlers run on, so this check and the removal cannot interleave with them.
                    if(viewAdded && BaseApplication.mWindowManager != null && rootView != null){
                        viewAdded = false;
                        BaseApplication.mWindowManager.removeView(rootView);
                    }
                    // stopSelf runs even when the view was already gone, which leads to the
                    // cleanup in onDestroy.
                    stopSelf();
                }
            });
        }
    };

}
