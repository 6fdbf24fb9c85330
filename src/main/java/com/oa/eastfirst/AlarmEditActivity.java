/*
 * Edits one weekly alarm: either a new one, or the AlarmInfo passed in the launching intent under
 * "data". Two numeric wheels pick the hour and minute. Seven toggles pick weekdays, indexed 0 for
 * Monday through 6 for Sunday, and each toggle change recomputes the time until the next firing
 * from the displayed hour and minute texts. Saving rejects an empty day set, and rejects an alarm
 * whose hour, minute and day string match another stored alarm; otherwise it inserts or updates
 * through AlarmDao, calls CityManageActivity.doUpload and closes the screen. initViews must run
 * after nextTimeText is found, because loading a saved alarm checks toggles, which calls
 * updateNextTime.
 */
package com.oa.eastfirst;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.oa.eastfirst.adapter.NumericWheelAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.util.LogUtil;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.ui.widget.AbstractWheel;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AlarmEditActivity extends BaseXINActivity implements
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = AlarmEditActivity.class.getSimpleName();

	private EditText contentInput;
	/**
	 * Two-digit hour and minute shown beside the wheels. calculateDelay parses these texts rather
	 * than reading the wheels, so they must hold numeric strings that match the wheel positions.
	 */
	TextView hourText;
	TextView minuteText;
	/**
	 * Time the screen opened. It positions the wheels for a new alarm, and buildDaysString's
	 * no-day fallback resets it to the current moment.
	 */
	private Date currentTime;

	private TextView nextTimeText;

	private AbstractWheel hourWheel;
	private AbstractWheel minuteWheel;

	private ToggleButton day0Toggle;
	private ToggleButton day1Toggle;
	private ToggleButton day2Toggle;
	private ToggleButton day3Toggle;
	private ToggleButton day4Toggle;
	private ToggleButton day5Toggle;
	private ToggleButton day6Toggle;

	// Maps Calendar.DAY_OF_WEEK - 1 (Sunday = 0) to the toggle day index (Monday = 0)
	public static int[] sWeek = { 6, 0, 1, 2, 3, 4, 5 };

	/**
	 * Null when creating a new alarm; otherwise the record being edited. saveAlarm updates it in
	 * place and skips it in the duplicate check by comparing mCreate.
	 */
	private AlarmInfo alarmInfo;

	/**
	 * type and expired start at 0 and are replaced by the loaded alarm's values; saveAlarm writes
	 * both into the stored record.
	 */
	int type;
	private int expired;
	private String[] expiredNames;
	String[] typeNames;

	private AQuery query;

	private StatusBarHelper systemBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			alarmInfo = intent.getParcelableExtra("data");
		}
		setContentView(R.layout.am_add);
		findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
		
		// Found before initViews because loadAlarm can check day toggles, and their listener
		// writes to this view.
		nextTimeText = (TextView) findViewById(R.id.next_time);
		initSystemBar(this,false);
		initViews();
	}

	private void initViews() {
		query = new AQuery(this);
		typeNames = getResources().getStringArray(R.array.am_type);
		expiredNames = getResources().getStringArray(R.array.am_expired);

		currentTime = new Date(System.currentTimeMillis());
		hourText = (TextView) findViewById(R.id.text_hour);
		minuteText = (TextView) findViewById(R.id.text_minute);
		day0Toggle = (ToggleButton) findViewById(R.id.add_day_0);
		day1Toggle = (ToggleButton) findViewById(R.id.add_day_1);
		day2Toggle = (ToggleButton) findViewById(R.id.add_day_2);
		day3Toggle = (ToggleButton) findViewById(R.id.add_day_3);
		day4Toggle = (ToggleButton) findViewById(R.id.add_day_4);
		day5Toggle = (ToggleButton) findViewById(R.id.add_day_5);
		day6Toggle = (ToggleButton) findViewById(R.id.add_day_6);
		day0Toggle.setOnCheckedChangeListener(this);
		day1Toggle.setOnCheckedChangeListener(this);
		day2Toggle.setOnCheckedChangeListener(this);
		day3Toggle.setOnCheckedChangeListener(this);
		day4Toggle.setOnCheckedChangeListener(this);
		day5Toggle.setOnCheckedChangeListener(this);
		day6Toggle.setOnCheckedChangeListener(this);
		contentInput = (EditText) findViewById(R.id.input);

		hourWheel = (AbstractWheel) findViewById(R.id.hour);
		// Hour wheel item i shows i as two digits, so for 0..23 the current item index equals the
		// hour itself; the minute wheel below works the same way for 0..59.
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 0, 23, "%02d");
		adapter.setItemResource(R.layout.comm_wheel_item);
		adapter.setItemTextResource(R.id.text);
		hourWheel.setViewAdapter(adapter);
		// The label starts from the wheel's current item; loadAlarm overwrites it once the real
		// start time is known.
		hourText.setText(String.format("%02d", hourWheel.getCurrentItem()));
		hourWheel.addScrollingListener(new HourScrollListener(this));
		minuteWheel = (AbstractWheel) findViewById(R.id.minute);
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
		minuteAdapter.setItemResource(R.layout.comm_wheel_item);
		minuteAdapter.setItemTextResource(R.id.text);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteText.setText(String.format("%02d", minuteWheel.getCurrentItem()));
		minuteWheel.addScrollingListener(new MinuteScrollListener(this));

		query.id(R.id.line1).clicked(new LineClickListener(this));

		loadAlarm();
	}

	/**
	 * Returns milliseconds from now until the nearest upcoming firing among checkedDays, or
	 * Long.MAX_VALUE when the list is empty. For each day it moves a fresh calendar to that
	 * weekday within the calendar's current week and sets the displayed hour and minute, keeping
	 * the current seconds. Example: with now Wednesday 10:00 and only Monday 09:00 checked, this
	 * week's Monday is past, so it moves a week on and the result is 4 days 23 hours.
	 */
	private long calculateDelay(ArrayList<Integer> checkedDays) {
		long between = Long.MAX_VALUE;

		Date curDate = Calendar.getInstance().getTime();
		long nowTime = curDate.getTime();
		String hourString = (String) hourText.getText();
		String minuteString = (String) minuteText.getText();

		for (int i = 0; i < checkedDays.size(); i++) {
			int index = checkedDays.get(i);
			long longDate = 0;

			Calendar currentDay = Calendar.getInstance();
			// day index 0 (Monday) .. 6 (Sunday) to Calendar.DAY_OF_WEEK
			if (index != 6) {
				// Monday (0) becomes Calendar.MONDAY (2), and so on up to Saturday (5), which
				// becomes 7.
				index += 2;
			} else {
				// Sunday (6) maps to Calendar.SUNDAY, which is 1.
				index = 1;
			}

			currentDay.set(Calendar.DAY_OF_WEEK, index);
			currentDay.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourString));
			currentDay.set(Calendar.MINUTE, Integer.parseInt(minuteString));
			longDate = currentDay.getTime().getTime();
			// Moments equal to or earlier than now are moved seven days on, so each candidate
			// delay is positive.
			if (longDate <= nowTime) {
				currentDay.add(Calendar.DAY_OF_YEAR, 7);
				longDate = currentDay.getTime().getTime();
			}
			long tmp = longDate - nowTime;
			// Keeps the smallest delay across all checked days.
			if (between == Long.MAX_VALUE) {
				between = tmp;
			} else if (between > tmp) {
				between = tmp;
			}

		}
		return between;
	}

	/**
	 * Shows the next-firing delay as whole hours plus leftover minutes in the nexttime format;
	 * with no day checked, both numbers are shown as 0.
	 */
	protected void updateNextTime() {

		ArrayList<Integer> weekDay = getCheckedDays();
		if (weekDay != null && weekDay.size() == 0) {
			
			nextTimeText.setText(String.format(getText(
					R.string.nexttime) + "", "0", "0") + "");

		} else {
			long between = calculateDelay(weekDay);

			// Example: a delay of 5,400,000 ms gives hour 1 and min 30. Hours are not wrapped at
			// 24, so a delay of several days shows as more than 24 hours.
			long hour = between / 1000 / 60 / 60;
			long min = (between % (60 * 60 * 1000)) / 1000 / 60;

			Log.d(TAG, "between" + between + "hour" + hour + "min" + min);
			nextTimeText.setText(""
					+ String.format(getText(R.string.nexttime) + "", hour + "",
							min + ""));
		}
	}

	/**
	 * Fills the form from alarmInfo when editing, otherwise positions the wheels on currentTime.
	 * The labels are set before setCheckedDays because each toggle it checks triggers
	 * updateNextTime, which parses those labels.
	 */
	private void loadAlarm() {
		if (alarmInfo != null) {
			contentInput.setText(alarmInfo.mContent);

			hourWheel.setCurrentItem(alarmInfo.getTimeHour());
			minuteWheel.setCurrentItem(alarmInfo.getTimeMinute());
			hourText.setText(String.format("%02d", hourWheel.getCurrentItem()));
			minuteText.setText(String.format("%02d", minuteWheel.getCurrentItem()));
			setCheckedDays(alarmInfo.mCurrentDays);
			this.type = alarmInfo.mType;
			expired = alarmInfo.mExpired;

		} else {
			// Date.getHours and getMinutes read the device's default time zone.
			hourWheel.setCurrentItem(currentTime.getHours());
			minuteWheel.setCurrentItem(currentTime.getMinutes());
			hourText.setText(String.format("%02d", hourWheel.getCurrentItem()));
			minuteText.setText(String.format("%02d", minuteWheel.getCurrentItem()));
		}
	}

	/**
	 * Clears every toggle, then checks those whose indices appear in checkedDays. Values outside 0
	 * to 6 are ignored, and null leaves all days unchecked.
	 */
	private void setCheckedDays(int[] checkedDays) {
		uncheckAllDays();
		if (checkedDays == null)
			return;
		for (int i = 0; i < checkedDays.length; i++) {
			switch (checkedDays[i]) {
			case 0:
				day0Toggle.setChecked(true);
				break;
			case 1:
				day1Toggle.setChecked(true);
				break;
			case 2:
				day2Toggle.setChecked(true);
				break;
			case 3:
				day3Toggle.setChecked(true);
				break;
			case 4:
				day4Toggle.setChecked(true);
				break;
			case 5:
				day5Toggle.setChecked(true);
				break;
			case 6:
				day6Toggle.setChecked(true);
				break;
			}
		}
	}

	private void disableDayToggles() {

		day0Toggle.setEnabled(false);
		day1Toggle.setEnabled(false);
		day2Toggle.setEnabled(false);
		day3Toggle.setEnabled(false);
		day4Toggle.setEnabled(false);
		day5Toggle.setEnabled(false);
		day6Toggle.setEnabled(false);

	}

	/**
	 * Encodes the checked toggles as their index digits in ascending order; for example, Monday
	 * and Friday give "04". saveAlarm stores this string and compares it with getDays() of other
	 * alarms when looking for duplicates.
	 */
	private String buildDaysString() {
		StringBuffer sb = new StringBuffer();

		if (day0Toggle.isChecked()) {
			sb.append(0);
		}
		if (day1Toggle.isChecked()) {
			sb.append(1);
		}
		if (day2Toggle.isChecked()) {
			sb.append(2);
		}
		if (day3Toggle.isChecked()) {
			sb.append(3);
		}
		if (day4Toggle.isChecked()) {
			sb.append(4);
		}
		if (day5Toggle.isChecked()) {
			sb.append(5);
		}
		if (day6Toggle.isChecked()) {
			sb.append(6);
		}

		// No day selected: use today, or the next day if the time has already passed
		if (TextUtils.isEmpty(sb.toString())) {

			currentTime.setTime(System.currentTimeMillis());
			Calendar calendar = Calendar.getInstance();
			// The fallback reads the clock in GMT+8 whatever the device zone is.
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			calendar.setTime(currentTime);
			int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
			int nowMin = calendar.get(Calendar.MINUTE);
			int nowTime = nowHour * 60 + nowMin;
			int timeTag = hourWheel.getCurrentItem() * 60
					+ minuteWheel.getCurrentItem();
			// Calendar.DAY_OF_WEEK minus 1 gives Sunday = 0, the order sWeek is indexed by.
			int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// A wheel time equal to or earlier than now selects tomorrow. Example: on Saturday at
			// 22:00 with 08:00 on the wheels, day 6 wraps to 0, and sWeek[0] appends 6, the Sunday
			// toggle.
			if (nowTime >= timeTag) {
				if (day + 1 > 6) {
					day = 0;
				} else {
					day += 1;
				}
				sb.append(sWeek[day]);
			} else {
				sb.append(sWeek[day]);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the checked toggle indices in ascending order; the list is empty, not null, when
	 * nothing is checked.
	 */
	private ArrayList<Integer> getCheckedDays() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (day0Toggle.isChecked()) {
			result.add(0);
		}
		if (day1Toggle.isChecked()) {
			result.add(1);
		}
		if (day2Toggle.isChecked()) {
			result.add(2);
		}
		if (day3Toggle.isChecked()) {
			result.add(3);
		}
		if (day4Toggle.isChecked()) {
			result.add(4);
		}
		if (day5Toggle.isChecked()) {
			result.add(5);
		}
		if (day6Toggle.isChecked()) {
			result.add(6);
		}

		return result;
	}

	private int getExpired() {
		return expired;
	}


	/**
	 * Each toggle whose state actually changes fires onCheckedChanged, so the next-time text is
	 * refreshed per change.
	 */
	private void uncheckAllDays() {
		day0Toggle.setChecked(false);
		day1Toggle.setChecked(false);
		day2Toggle.setChecked(false);
		day3Toggle.setChecked(false);
		day4Toggle.setChecked(false);
		day5Toggle.setChecked(false);
		day6Toggle.setChecked(false);
	}

	/**
	 * Validates and persists the form. A duplicate needs the same hour, minute and day string;
	 * when editing, the stored record whose mCreate equals alarmInfo's is skipped so the alarm
	 * does not clash with itself.
	 */
	protected void saveAlarm() {

		ArrayList<Integer> days = getCheckedDays();

		if(days != null && days.size() == 0){
			LogUtil.show(AlarmEditActivity.this, R.string.selectweekofday);
			return;
		}
		String content = contentInput.getText().toString();
		ArrayList<AlarmInfo> lists = AlarmDao.queryAll(this);

		if (lists != null) {
			for (int k = 0; k < lists.size(); k++) {

				AlarmInfo tmpalarm = lists.get(k);
				if (tmpalarm != null
						&& tmpalarm.getTimeHour() == hourWheel.getCurrentItem()
						&& tmpalarm.getTimeMinute() == minuteWheel
								.getCurrentItem()) {
					// Built only for stored alarms whose hour and minute already match the wheels.
					String daysString = buildDaysString();
					if (alarmInfo == null) {
						if (tmpalarm.getDays().equals(daysString)) {
							LogUtil.show(AlarmEditActivity.this, R.string.time_selected);
							return;
						}
					} else {
						if (tmpalarm.mCreate != alarmInfo.mCreate) {
							if (tmpalarm.getDays().equals(daysString)) {
								LogUtil.show(AlarmEditActivity.this, R.string.time_selected);
								return;
							}
						}
					}
				}
			}
		}

		// New alarms are enabled and editable, with the save moment as mCreate. Edits reuse the
		// loaded object, leave its mEditAble as it was, and also reset mCreate to now.
		if (alarmInfo == null) {

			AlarmInfo newAlarm = new AlarmInfo();
			newAlarm.mName = "";
			newAlarm.mContent = content;
			newAlarm.mEnable = 1;
			newAlarm.setDays(buildDaysString());
			newAlarm.mExpired = getExpired();
			newAlarm.mType = type;
			newAlarm.mCreate = System.currentTimeMillis();
			newAlarm.mEditAble = 1;
			newAlarm.setTime(hourWheel.getCurrentItem(), minuteWheel
					.getCurrentItem());

			AlarmDao.insert(AlarmEditActivity.this, newAlarm);
		} else {
			alarmInfo.mName = "";
			alarmInfo.mContent = content;
			alarmInfo.mEnable = 1;
			alarmInfo.setDays(buildDaysString());
			alarmInfo.mExpired = getExpired();
			alarmInfo.mType = type;
			alarmInfo.mCreate = System.currentTimeMillis();
			alarmInfo.setTime(hourWheel.getCurrentItem(), minuteWheel
					.getCurrentItem());

			AlarmDao.update(AlarmEditActivity.this,alarmInfo);
		}

		// Runs only after a successful insert or update; then the editor closes.
		CityManageActivity.doUpload();
		finish();
	}

	

	/**
	 * Makes the status bar translucent on API 19 and later, creates the StatusBarHelper once,
	 * turns its tint off and passes isOpen on as the status bar mode; onCreate calls it with
	 * false.
	 */
	public void initSystemBar(Activity activity, boolean isOpen) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}
		if (systemBar == null) {
			systemBar = new StatusBarHelper(activity);
		}
		systemBar.setTintEnabled(false);
		if (isOpen) {
			systemBar.setStatusBarMode(true, activity);
		} else {
			systemBar.setStatusBarMode(false, activity);
		}
	}

	/**
	 * Adds or clears FLAG_TRANSLUCENT_STATUS on the window and reapplies the attributes. It is
	 * marked for API 19, so the caller checks the SDK level first.
	 */
	@TargetApi(19)
	private static void setTranslucentFlag(Activity activity,
			boolean translucent) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		if (translucent) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		window.setAttributes(attrs);

	}

	/**
	 * Checked toggles get white text and unchecked ones grey 0xFFA0A0A0; any change refreshes the
	 * next-time label.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			buttonView.setTextColor(Color.WHITE);
		else
			buttonView.setTextColor(0xFFA0A0A0);
		updateNextTime();
	}

}
