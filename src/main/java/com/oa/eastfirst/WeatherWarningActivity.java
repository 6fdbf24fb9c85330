/*
 * Lists the weather alerts passed in the "alert.data" extra in a ListView, one row per alert.
 * onCreate copies the alerts into the alerts field, which WarningAdapter reads for its count and
 * its rows. On SDK 19 and above it also adjusts padding and title height for the status bar. The
 * back icon in the title goes through onBackPressed. initSystemBar and setTranslucentStatus switch
 * the translucent status flag and the StatusBarHelper tint on request.
 */
package com.oa.eastfirst;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.entity.WeatherInfos;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.StatusBarHelper;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;

/**
 * 描述:天气预警
 */
public class WeatherWarningActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout rootLayout;
	private RelativeLayout titleLayout;
	ImageView leftIcon;
	private ListView warningList;
	LayoutInflater inflater;
	WarningAdapter adapter;
	private StatusBarHelper systemBar;

	/**
	 * Filled once in onCreate; WarningAdapter indexes into this list directly.
	 */
	ArrayList<WeatherInfos.Alerts> alerts = new ArrayList<WeatherInfos.Alerts>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_warning_layout);
		inflater = LayoutInflater.from(this);
		rootLayout = (RelativeLayout) findViewById(R.id.rootView);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftIcon.setOnClickListener(this);
		//初始化沉浸式状态栏
		systemBar = new StatusBarHelper(this);
		Resources res = getResources();
		DensityUtil.initStatusBar(this);
		if (Build.VERSION.SDK_INT >= 19) {// 4.4以上
			// Top padding is two thirds of the status bar height with integer division, so 75 px
			// gives 50 px. The title layout grows by the full status bar height.
			rootLayout.setPadding(0, systemBar.getStatusBarHeight()*2/3, 0, 0);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.title_bar_height) + systemBar.getStatusBarHeight());
			titleLayout.setLayoutParams(lp);
		}
		getIntent().getExtras();

		 // The caller must put an ArrayList of Alerts under "alert.data"; if the extra is absent,
		 // addAll receives null and throws NullPointerException.
		 alerts.addAll((ArrayList<WeatherInfos.Alerts>)getIntent().getSerializableExtra("alert.data"));
		warningList = (ListView) findViewById(R.id.listView_warning);
		adapter = new WarningAdapter();
		warningList.setAdapter(adapter);
	}
	/**
	 * 兼容沉浸式状态栏
	 * 
	 * @param activity
	 * @param isTransNavi
	 */
	public void initSystemBar(Activity activity, boolean isTransNavi) {
		// Translucent status is set only on SDK 19 and above. The StatusBarHelper is created here
		// only if onCreate has not made one; its tint is switched off, and applyTint then gets
		// isTransNavi as its flag.
		if (Build.VERSION.SDK_INT >= 19) {// 4.4以上有半透明效果
			setTranslucentStatus(activity, true);
		}
		if (systemBar == null) {
			systemBar = new StatusBarHelper(activity);
		}
		systemBar.setTintEnabled(false);
		if (isTransNavi) {
			systemBar.applyTint(true, activity);// 设置着色状态栏
		} else {
			systemBar.applyTint(false, activity);
		}
	}

	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flag bits as
	 * they are. The attributes are written back so the window applies the change.
	 */
	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_left:
				onBackPressed();
				break;
		}
	}

	/**
	 * Rows come straight from alerts, and every item id is 0.
	 */
	class WarningAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return alerts.size();
		}

		@Override
		public Object getItem(int i) {
			return alerts.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Only new rows inflate the layout and cache their four child views in a ViewHolder;
			// recycled rows get the holder back from the view tag.
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.weather_warning_item, null);
				holder.timeText = (TextView) view.findViewById(R.id.tc_update_time);
				holder.detailText = (TextView) view.findViewById(R.id.weather_warning_detail);
				holder.titleText = (TextView) view.findViewById(R.id.weather_warning_title);
				holder.icon = (ImageView) view.findViewById(R.id.weather_icon);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			WeatherInfos.Alerts alert = alerts.get(i);
			holder.detailText.setText(alert.getAlert_info());
			holder.titleText.setText(alert.getAlert_title());
			// The icon drawable is found by name, "bg_w_" followed by the alert type, so a type of
			// 02 looks up bg_w_02; a type with no matching drawable yields id 0.
			int resId = getResources().getIdentifier("bg_w_" + alert.getAlert_type(), "drawable", WeatherWarningActivity.this.getPackageName());
			holder.icon.setImageResource(resId);
			// The alert time is shown followed by "更新" (updated).
			holder.timeText.setText(alert.getAlert_time() + "更新");
			return view;
		}
	}

	class ViewHolder{
		ImageView icon;
		TextView titleText;
		TextView timeText;
		TextView detailText;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
