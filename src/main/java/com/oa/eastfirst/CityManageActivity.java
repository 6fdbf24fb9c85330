/*
 * Manages the saved city list in a draggable grid. onCreate registers a receiver for the
 * "com.loc.update" broadcast, loads the cities from WeatherRecord and hands the list to
 * CityGridAdapter. Results from the add-city screen refresh the list from the CityManager
 * singleton. The isUpdate and isChange flags decide what onBackPressed does: isUpdate triggers
 * notification tags, a refresh broadcast and CityManager.update(null), while isChange rewrites the
 * stored cities from CityManager's list. doUpload is a static hook that other screens call to
 * queue an UploadCallback.
 */
package com.oa.eastfirst;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.adapter.CityGridAdapter;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.db.WeatherRecord;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.helper.SettingsHelper;
import com.oa.eastfirst.task.TaskExecutor;
import com.oa.eastfirst.manage.CityManager;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.ui.widget.DragGridView;
import com.oa.orientWeather.weathersearch.CityInfo;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

public class CityManageActivity extends BaseActivity {
	private List<WeatherDetailInfo> weatherDetails = new ArrayList<WeatherDetailInfo>();
	private DragGridView gridView;
	CityGridAdapter cityAdapter;
	private RelativeLayout backgroundLayout;
	private ImageView backButton;
	TextView editButton;
	private int cityCount;
	boolean editMode = false;
	TextView tipText;

	/**
	 * Created in a field initializer with this activity as its argument, before onCreate runs.
	 */
	WeatherRecord cityDb = new WeatherRecord(this);
	/**
	 * Replaced in reloadCities by the list read from the database, before the adapter is created.
	 */
	List<CityInfo> cityList = new ArrayList<CityInfo>();
	public boolean isUpdate = false;
	public boolean isChange = false;
	StatusBarHelper systemBar;

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * Entering edit mode shows "完成" (Done) on the button. Leaving it shows "编辑" (Edit) and
	 * reapplies the tip rule: the tip is hidden once more than five cities exist.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (editMode) {
			editButton.setText("完成");
		} else {
			if (cityList.size() > 5) {
				tipText.setVisibility(View.GONE);
			} else {
				tipText.setVisibility(View.VISIBLE);
			}
			editButton.setText("编辑");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityweather_manage_layout);
		DensityUtil.init(this);

		this.initSystemBar(this, true);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.loc.update");
		registerReceiver(locationReceiver, filter);
		bindViews();

		reloadCities();

		// Same rule as setEditMode: with six or more cities the tip is hidden.
		if (cityList.size() > 5) {
			tipText.setVisibility(View.GONE);
		} else {
			tipText.setVisibility(View.VISIBLE);
		}

		cityAdapter = new CityGridAdapter(this, cityList);
		gridView.setAdapter(cityAdapter);
		gridView.setDragable(true);
		gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
		gridView.setOnItemClickListener(new ItemClickListener(this));
		editButton.setOnClickListener(new EditClickListener(this) );


	}

	public void setComplete() {
		editButton.setText("编辑");
	}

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
	


	private void reloadCities() {
		cityList = cityDb.queryCities();
		cityCount = cityList.size();
	}

	

	private void bindViews() {
		backgroundLayout = (RelativeLayout) findViewById(R.id.city_bg);

		gridView = (DragGridView) findViewById(R.id.dragGridView);

		editButton = (TextView) findViewById(R.id.iv_edit);
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setOnClickListener(new BackClickListener(this));
		tipText = (TextView) findViewById(R.id.tv_tip);
	}

	/**
	 * Handles the add-city screen's result for request 10086. Both branches copy CityManager's
	 * cities into cityList, set isUpdate, sync DragGridView.itemCount and hide the tip when the
	 * count is exactly six. The branch without "add_loc" also passes the result extras to
	 * CityManager.update.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10086 && resultCode == RESULT_OK) {
			if (data.getStringExtra("add_loc") != null) {
				cityList.clear();
				cityList.addAll(CityManager.getInstance().cities);
				isUpdate = true;
				DragGridView.itemCount = cityList.size();
				if (cityList.size() == 6) {
					tipText.setVisibility(View.GONE);
				}
				cityAdapter.setCities(CityManager.getInstance().cities);
			} else {
				Bundle extras = data.getExtras();
				CityInfo newCity = (CityInfo) data.getSerializableExtra("new_city");
				isUpdate = true;
				cityList.clear();
				cityList.addAll(CityManager.getInstance().cities);
				DragGridView.itemCount = cityList.size();
				cityAdapter.setCities(cityList);
				if (cityList.size() == 6) {
					tipText.setVisibility(View.GONE);
				}
				CityManager.getInstance().update(extras);
			}
			// With the "get_location" preference false and at least one city, the notification
			// tags are "tag_" and "tag_alert_" each followed by the first city's id.
			if (!PrefsUtils.getBoolean(this, "get_location", true) && CityManager.getInstance().cities.size() > 0) {
				BaseApplication.opreateNotification("tag_"
						+ CityManager.getInstance().cities.get(0).getCityId(), "tag_alert_"
						+ CityManager.getInstance().cities.get(0).getCityId());
			}
		}
	}

	/**
	 * Applies pending changes before finishing. isUpdate, when location is off, also makes the
	 * first city current, then broadcasts "android.update.refresh". isChange deletes all stored
	 * cities before saving CityManager's list, so the saved rows come only from that list.
	 */
	@Override
	public void onBackPressed() {
		if (isUpdate) {
			if (!PrefsUtils.getBoolean(CityManageActivity.this, "get_location", true) && CityManager.getInstance().cities.size() > 0) {
				BaseApplication.opreateNotification("tag_"+CityManager.getInstance().cities.get(0).getCityId(), "tag_alert_"+CityManager.getInstance().cities.get(0).getCityId());
				SettingsHelper.setCurrentCity(this, CityManager.getInstance().cities.get(0).getCityId());
			}
			sendBroadcast(new Intent("android.update.refresh"));
			CityManager.getInstance().update((Bundle)null);
		}
		if (isChange) {
			cityDb.deleteAll();
			cityDb.saveCities(CityManager.getInstance().cities);
		}
		finish();
	}

	/**
	 * AlarmEditActivity calls this after saving an alarm; the work runs as an UploadCallback on
	 * the shared TaskExecutor.
	 */
	public static void doUpload() {
		TaskExecutor.getInstance().execute(new UploadCallback());
	}

	public void updateAllCityWeather() {
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate before the superclass teardown.
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
		super.onDestroy();
	}

	

	boolean initialized = true;
	/**
	 * Built together with the activity object, before onCreate, so it already exists when onCreate
	 * registers it and is the same instance onDestroy unregisters.
	 */
	BroadcastReceiver locationReceiver = new LocationReceiver(this);
}
