/*
 * Handles JPush broadcasts. A custom message is parsed and shown as a custom-layout weather
 * notification, and opening a notification starts a news detail screen. A message starting with
 * "[" is read as a list of weather alerts, and any other text as one daily forecast object.
 * handleMessage stores the parsed values in instance fields and sets pushType, and
 * showNotification then reads those fields, so it must run after parsing. Tapping the notification
 * opens MainActivity when the app's process is running and SplashActivity otherwise, passing the
 * city and, for alerts, the collected alert list.
 */
package com.oa.eastfirst.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.cyralin.weatherexpress.activity.MainActivity;
import com.oa.eastfirst.NotifyNewsDetailActivity;
import com.privovan.shunxin.weather.activity.SplashActivity;
import com.oa.eastfirst.entity.WeatherInfos;
import com.oa.eastfirst.util.WeatherIconUtil;
import com.oa.eastfirst.util.ProcessUtils;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.PrefKeys;
import com.cyralin.weatherexpress.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";	
	private static final String ALERT_TYPE = "ALERT";
	private static final String NORMAL_TYPE = "NORMAL";
	String windDirection;
	String windStrength;
	String city;
	String alertTitle ;
	String alertType ;
	String updateTime ;
	String pushType ;
	String weatherDay;
	String tempDay;
	String tempNight;
	String date;
	String aqiInfo;
	String aqi;
	String appName;
	String alertInfo;
	String url = null;
	/**
	 * Alert entries collected by handleMessage and sent under "alert.data" with the notification's
	 * intent.
	 */
	ArrayList<WeatherInfos.Alerts> alerts =  new ArrayList<WeatherInfos.Alerts>();
	private NotificationManager notificationManager;
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The manager is looked up once and kept for later broadcasts handled by this same
		// instance.
		if(null == notificationManager){
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		this.context = context;
		Bundle bundle = intent.getExtras();
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String messageInfo = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// Only custom messages and notification-open events are acted on; the other actions have
		// no effect.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			handleMessage(messageInfo);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {			
	
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// The opened notification is cleared using the id JPush put in the extras.
			JPushInterface.clearNotificationById(DensityUtil.getContext(),notifactionId);
			Intent sendintent = new Intent(context, NotifyNewsDetailActivity.class);
			Bundle extras = new Bundle();
			// The url field is saved in preferences and passed in a nested Bundle under
			// "topnewsinfo". NEW_TASK is set because the activity is started from a receiver
			// context, not from an activity.
			PrefsUtils.putString(DensityUtil.getContext(), PrefKeys.PUSH_URL, url);
			extras.putString("url", url);			
			extras.putString("type", "messageservice");
			extras.putString("notify", "notify");
			sendintent.putExtra("topnewsinfo", extras);
			sendintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(sendintent);
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			
		}else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
			
		}
	}
	private void showNotification(){
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.weather_notification_layout);
		// The location icon is hidden only when the "get_location" preference is false; the
		// preference defaults to true.
		if(!PrefsUtils.getBoolean(context, "get_location", true)){
			view.setViewVisibility(R.id.notify_location_icon, View.INVISIBLE);
		}
		view.setTextViewText(R.id.tv_notify_city, city);		
		if(pushType.equals(NORMAL_TYPE)){
			view.setTextViewText(R.id.tv_notify_time, updateTime+"发布 云图速递");
			view.setImageViewResource(R.id.notification_icon, WeatherIconUtil.getIconResId(weatherDay));
			String temperature = "";
			try {
				// The degree sign is stripped from both values only when the night value contains
				// it. Example: "25℃" and "18℃" become 25 and 18, and since 25 > 18 the text is
				// "18°~25°", so the lower value comes first either way. If either value is not an
				// integer, the parse throws and temperature stays empty.
				if(tempNight.contains("℃")){
					tempNight =  tempNight.replaceAll("℃", "");
					tempDay = tempDay.replaceAll("℃", "");
				}
				if(Integer.parseInt(tempDay) > Integer.parseInt(tempNight)){
					temperature = tempNight+"°~"+tempDay+"°";
				}else{
					temperature = tempDay+"°~"+tempNight+"°";
				}
			} catch (Exception e) {
			}	
			// Only "今天" (today) and "明天" (tomorrow) produce a notification, and tomorrow also
			// needs the "second_push" preference, which defaults to true. Any other date returns
			// without notifying.
			if(null != date && date.equals("今天")){
				view.setTextViewText(R.id.tv_notify_weather, weatherDay+" "+temperature);
				view.setTextViewText(R.id.tv_notify_air, aqiInfo+"·"+aqi);
			}else if(null != date && date.equals("明天") && PrefsUtils.getBoolean(context,"second_push", true)){
				view.setTextViewText(R.id.tv_notify_weather, "明天 "+weatherDay+" "+temperature);
				view.setTextViewText(R.id.tv_notify_air, windDirection+windStrength);
			}else{
				return;
			}

		}else{
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			// For alerts, updateTime holds epoch milliseconds as text, so it is parsed back to a
			// long and shown as hour:minute.
			view.setTextViewText(R.id.tv_notify_time, format.format(new Date(Long.parseLong(updateTime)))+"发布 晴云气象");
			view.setTextViewText(R.id.tv_notify_weather, alertTitle);
			view.setImageViewResource(R.id.notification_icon, getBackgroundResId(alertType));
		}
		// The RemoteViews layout is passed to the builder and also assigned to contentView
		// directly.
		Notification  notification = new NotificationCompat.Builder(context).setContent(view).setSmallIcon(R.drawable.icon_weatheronline).build();
		notification.contentView = view;
		Intent intent = new Intent();
		// The target screen depends on whether the app process is running; both branches pass the
		// city, and alert pushes also pass the alerts list.
		if(ProcessUtils.isAppRunning(context, context.getPackageName())){
			if(pushType.equals(ALERT_TYPE)){
				intent.setClass(context, MainActivity.class);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				intent.putExtra("city_name", city);
				intent.putExtra("alert.data", alerts);
			}else{
				intent.setClass(context, MainActivity.class);	
				intent.putExtra("city_name", city);
			}
		}else{
			intent.setClass(context, SplashActivity.class);	
			intent.putExtra("city_name", city);
			if(pushType.equals(ALERT_TYPE)){
				intent.putExtra("alert.data", alerts);
			}
		}		
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent so that the new extras are
		// delivered. The fixed id 1100 makes each push replace the previous notification instead
		// of adding another.
		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(1100, notification);
	}

	
	private void handleMessage(String messageInfo) {
		if(!TextUtils.isEmpty(messageInfo)){
			try {
				// A leading "[" marks a JSON array of alert objects.
				if (messageInfo.startsWith("[")) {
					JSONArray array = new JSONArray(messageInfo);
					pushType = ALERT_TYPE;
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// Each element overwrites the single-value fields, so the notification
						// shows the last alert's city, time, title and type, while every element
						// is appended to alerts.
						city = object.getString("city");
						updateTime = object.getLong("time")+"";					 
						alertTitle = object.getString("alert_title");
						alertType = object.getString("alert_type");	
						alertInfo = object.getString("alert_info");
						WeatherInfos.Alerts alert = new WeatherInfos.Alerts();
						alert.alert_info = object.getString("alert_info");
						alert.alert_title = object.getString("alert_title");
						alert.alert_type = object.getString("alert_type");
						alert.alert_time = object.getString("alert_time");
						this.alerts.add(alert);
					}
					// One notification is shown after the loop, however many alerts there are. A
					// JSONException partway through skips the notification, but alerts added
					// before it stay in the list.
					showNotification();
				}else{
					JSONObject object = new JSONObject(messageInfo);
					pushType = NORMAL_TYPE;
					weatherDay = object.getString("weather_day");
					city = object.getString("city");
					appName = object.getString("app_name");
					tempDay = object.getString("temp_day");
					tempNight = object.getString("temp_night");
					date = object.getString("date");
					// A forecast for today carries air-quality fields, and any other date carries
					// wind fields, matching what showNotification displays in each case.
					if(date.equals("今天")){
						aqiInfo = object.getString("aqi_info");
						aqi = object.getString("aqi");
					}else{
						windDirection = object.getString("wind_direction");
						windStrength = object.getString("wind_strength");
					}
					
					// In a forecast, update_time is kept as text and shown as given.
					updateTime = object.getString("update_time");
					showNotification();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}
	
	// 将所有的 intent extra 数据拼成字符串
	private static String dumpBundle(Bundle bundle){
		StringBuilder sBuilder = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Each value is read with the getter for its type: the notification id as an int, the
			// connection flag as a boolean, and everything else as a string.
			if(key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)){
				sBuilder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sBuilder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));	
			}else{
				sBuilder.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}  
		}

		return sBuilder.toString();
	}
	
	private  void parseAlertJson(String messageInfo){
		if(!TextUtils.isEmpty(messageInfo)){
			try {
				// Parses a single alert object; unlike handleMessage, it reads "time" as a string
				// and adds nothing to alerts.
				JSONObject object = new JSONObject(messageInfo);
				city = object.getString("city");	
				appName = object.getString("app_name");
				updateTime = object.getString("time");
				alertTitle = object.getString("alert_title");
				alertType = object.getString("alert_type");
			} catch (JSONException e) {			
				e.printStackTrace();
			}
		}
	}
	
	public int getBackgroundResId(String name) {
		// A null or empty type falls back to bg_f_a1. Otherwise the drawable named "bg_f_" plus
		// the type is looked up, so type "x" looks for bg_f_x, and getIdentifier returns 0 when no
		// such drawable exists.
		if(TextUtils.isEmpty(name)) return R.drawable.bg_f_a1;
		
        return context.getResources().getIdentifier("bg_f_" + name, "drawable", context.getPackageName());
	}
}
