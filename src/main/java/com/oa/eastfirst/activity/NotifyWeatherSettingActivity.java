/*
 * Settings screen for the weather notification. A master toggle enables or disables it, and a
 * radio pair picks clear mode 1 (clearable) or 2 (not clearable). Both values are stored through
 * PrefsUtils and, on each click, sent as a "status" extra on the widgetstatus broadcast for
 * receivers to act on. onCreate reads the stored values and loads the drawables before initViews,
 * which depends on both. showNewsNotifications posts an ongoing notification with fixed text under
 * id 110.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.cyralin.weatherexpress.R;

public class NotifyWeatherSettingActivity extends BaseXINActivity implements View.OnClickListener {

	/**
	 * Preference key for the master toggle, used as spelled; its default is true.
	 */
	public static final String NOTIFICATION_WATHER = "motification_weather";
	public static final String NOTIFICATION_CLEAR = "notification_clear";
	private ImageView notifyToggleIcon;
	private RelativeLayout notifyToggleLayout;
	private TextView notifyToggleText;
	private ImageView canClearIcon;
	private RelativeLayout canClearLayout;
	private TextView canClearText;
	private ImageView cannotClearIcon;
	private RelativeLayout cannotClearLayout;
	private TextView cannotClearText;

	private Drawable notifyOffDrawable;
	private Drawable notifyOnDrawable;
	private Drawable radioSelectedDrawable;
	private Drawable radioUnselectedDrawable;
	/**
	 * 1 means clearable and 2 means not clearable, defaulting to 2. Any other stored value leaves
	 * both radios without the selected image.
	 */
	private int clearMode = 2;
	private View weatherLine;
	boolean notifyEnabled = true;

	Notification notification;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.notification_weather_layout);
		Resources resources = getResources();
		radioUnselectedDrawable = resources.getDrawable(R.drawable.font_selected_not);
		radioSelectedDrawable = resources.getDrawable(R.drawable.font_selected_yes);
		// The toggle is read through DensityUtil.getContext(), while the clear mode below is read
		// through this activity.
		notifyEnabled = PrefsUtils.getBoolean(DensityUtil.getContext(),
			NotifyWeatherSettingActivity.NOTIFICATION_WATHER, true);
		clearMode = PrefsUtils.getInt(this, NOTIFICATION_CLEAR, 2);
		// Must run before initViews, because initViews sets notifyOnDrawable or notifyOffDrawable;
		// otherwise the icon would get null.
		loadDrawables();
		initViews();
		bindClickListeners();
	}

	private void loadDrawables() {
		notifyOnDrawable = getResources().getDrawable(R.drawable.ic_notify_on);
		notifyOffDrawable = getResources().getDrawable(R.drawable.ic_night_mode_off);
	}

	private void bindClickListeners() {
		notifyToggleLayout.setOnClickListener(this);
		canClearLayout.setOnClickListener(this);
		cannotClearLayout.setOnClickListener(this);
	}

	private void initViews() {
		// 天气总开关
		weatherLine = findViewById(R.id.weather_line);
		notifyToggleLayout = (RelativeLayout) findViewById(R.id.rl_notification_weather);
		notifyToggleIcon = (ImageView) findViewById(R.id.iv_notification_toggle);
		notifyToggleText = (TextView) findViewById(R.id.tv_notification_toggle);

		// 启用清除
		canClearLayout = (RelativeLayout) findViewById(R.id.rl_can_clear);
		canClearIcon = (ImageView) findViewById(R.id.iv_clear_radio);
		canClearText = (TextView) findViewById(R.id.tv_clear_radio);
		// 禁用清除
		cannotClearLayout = (RelativeLayout) findViewById(R.id.rl_cannot_clear);
		cannotClearIcon = (ImageView) findViewById(R.id.iv_unclear_radio);
		cannotClearText = (TextView) findViewById(R.id.tv_unclear_radio);

		// When disabled, the clear options and the divider become INVISIBLE rather than GONE, so
		// the layout keeps their space.
		if (notifyEnabled) {
			notifyToggleIcon.setImageDrawable(notifyOnDrawable);
		} else {
			notifyToggleIcon.setImageDrawable(notifyOffDrawable);
			weatherLine.setVisibility(View.INVISIBLE);
			cannotClearLayout.setVisibility(View.INVISIBLE);
			canClearLayout.setVisibility(View.INVISIBLE);
		}
		// Only the selected radio gets an image here; the other keeps whatever the layout gives
		// it.
		if (clearMode == 1) {
			canClearIcon.setImageDrawable(radioSelectedDrawable);
		} else if (clearMode == 2) {
			cannotClearIcon.setImageDrawable(radioSelectedDrawable);
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click; only the three handled ids send it.
		Intent statusIntent = new Intent("com.cyralin.weatherexpress.widgetstatus");
		switch (v.getId()) {
		case R.id.rl_notification_weather:
			// The flipped value is saved before the UI update. Receivers get "show" when enabled
			// and "dismis" when disabled, spelled as in the code.
			notifyEnabled = !notifyEnabled;
			PrefsUtils.putBoolean(DensityUtil.getContext(),
				NotifyWeatherSettingActivity.NOTIFICATION_WATHER,
				notifyEnabled);

			if (notifyEnabled) {
				notifyToggleIcon
					.setImageDrawable(notifyOnDrawable);
				cannotClearLayout.setVisibility(View.VISIBLE);
				canClearLayout.setVisibility(View.VISIBLE);
				weatherLine.setVisibility(View.VISIBLE);
				statusIntent.putExtra("status", "show");
			} else {
				notifyToggleIcon
					.setImageDrawable(notifyOffDrawable);
				cannotClearLayout.setVisibility(View.INVISIBLE);
				canClearLayout.setVisibility(View.INVISIBLE);
				weatherLine.setVisibility(View.INVISIBLE);
				statusIntent.putExtra("status", "dismis");
			}
			sendBroadcast(statusIntent);
			break;
		case R.id.rl_can_clear:
			// This compares references, which works because only these Drawable instances are ever
			// set on the radio icons by this activity.
			if (canClearIcon.getDrawable() != radioSelectedDrawable) {
				canClearIcon.setImageDrawable(radioSelectedDrawable);
				cannotClearIcon.setImageDrawable(radioUnselectedDrawable);
			}
			// The preference and the "can" broadcast are sent even when this option was already
			// selected.
			PrefsUtils.putInt(this, NOTIFICATION_CLEAR, 1);

			statusIntent.putExtra("status", "can");
			sendBroadcast(statusIntent);

			break;
		case R.id.rl_cannot_clear:
			if (cannotClearIcon.getDrawable() != radioSelectedDrawable) {
				cannotClearIcon.setImageDrawable(radioSelectedDrawable);
				canClearIcon.setImageDrawable(radioUnselectedDrawable);
			}
			PrefsUtils.putInt(this, NOTIFICATION_CLEAR, 2);

			statusIntent.putExtra("status", "cannot");
			sendBroadcast(statusIntent);
			break;
		default:
			break;
		}
	}


	public void showNewsNotifications() {
		NotificationManager noMgr = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		// Fills the custom layout with fixed weather, city, air and time text rather than live
		// data.
		RemoteViews normalContentViews = new RemoteViews(getPackageName(),R.layout.weather_notification_layout);

		normalContentViews.setTextViewText(R.id.tv_notify_weather, "小雨 3°");
		normalContentViews.setTextViewText(R.id.tv_notify_city, "上海");
		normalContentViews.setTextViewText(R.id.tv_notify_air, "中度 污染 180");
		normalContentViews.setTextViewText(R.id.tv_notify_time, "16:59发布");
		AQuery aQuery = new AQuery(this);

		notification = new NotificationCompat.Builder(
			this)
			.setContent(
				normalContentViews
			)
			.setSmallIcon(R.drawable.icon_weatheronline)
			.setOngoing(true)
			.build();


		notification.contentView = normalContentViews;
		// Tapping the notification opens this package's launch intent, with request code 0 and no
		// flags.
		PendingIntent pi = PendingIntent.getActivity(NotifyWeatherSettingActivity.this, 0, getPackageManager().getLaunchIntentForPackage("com.cyralin.weatherexpress"), 0);

		notification.contentIntent = pi;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// Posting again under id 110 replaces the earlier notification instead of adding a second
		// one.
		noMgr.notify(110, notification);
	}
}
