/*
 * Shows an hourly forecast for a fixed set of ten districts, either as a highlight view with three
 * selectable tabs or as a scrolling list. onCreate registers click handlers by method name, then
 * calls bindViews, initData (which starts the HTTP request) and setupViews. parseForecast turns a
 * JSON response into one reversed list per label in forecastsByCity, then copies one of those
 * lists into forecastList. forecastList is the shared list read by both the list adapter and the
 * highlight view. buttonClicked maps the clicked tab to an index and passes it, with forecastList,
 * to the highlight view, while rightGridiconClicked switches between the grid and list layouts.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.adapter.ForecastListAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.HttpRequester;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.ui.widget.ZhengdianshikuangView;
import com.oa.eastfirst.view.TopIconBottomTextView;
import com.cyralin.weatherexpress.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhushiyubaoActivity extends BaseXINActivity {

	private RelativeLayout titleBar;
	private Spinner citySpinner;
	TextView dateView;
	private View horizontalScrollView;
	private View fourTitleLayout;
	private View viewGridLayout;
	
	/**
	 * Toggled by rightGridiconClicked: true while the four-title header and list are visible,
	 * false while the grid layout is visible.
	 */
	boolean gridShown = false;

	String[] cityNames;
	ArrayAdapter<String> cityAdapter;

	/**
	 * The same instance is handed to ForecastListAdapter and to highlightView.setData;
	 * parseForecast clears and refills it in place, so the adapter keeps a valid reference.
	 */
	List<CityWeatherDetailInfo> forecastList = new ArrayList<CityWeatherDetailInfo>();
	/**
	 * Keyed by entries of indexLabels taken from the response, not by the district keys used
	 * inside the JSON data object.
	 */
	Map<String, List<CityWeatherDetailInfo>> forecastsByCity = new HashMap<String, List<CityWeatherDetailInfo>>();
	String[] indexLabels;
	
	ForecastPopupHelper weatherPopup; 
	ListView forecastListView;
	ForecastListAdapter forecastAdapter;

	AQuery query = new AQuery(this);

	/**
	 * Array order defines the tab index passed to onDataChange: 0 for temparature, 1 for jiangyu,
	 * 2 for fengli.
	 */
	int[] tabIds = new int[] { R.id.temparature, R.id.jiangyu, R.id.fengli };

	ZhengdianshikuangView highlightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zhushiyubao_layout);

		horizontalScrollView = findViewById(R.id.horizontalscrollview);

		TopIconBottomTextView firstTab = (TopIconBottomTextView) findViewById(tabIds[0]);
		firstTab.getTop_icon().setSelected(true);
		firstTab.getTop_icon().setPressed(true);

		highlightView = (ZhengdianshikuangView) findViewById(R.id.zhengdian_view);

		// AQuery finds these handlers by name, so buttonClicked and rightGridiconClicked must stay
		// public and take a single View.
		query.id(R.id.temparature).clicked(this, "buttonClicked");
		query.id(R.id.jiangyu).clicked(this, "buttonClicked");
		query.id(R.id.fengli).clicked(this, "buttonClicked");

		query.id(R.id.right_gridicon).clicked(this, "rightGridiconClicked");

		// Order matters: bindViews sets dateView, which initData writes, and initData creates
		// cityAdapter, which setupViews attaches to the spinner.
		bindViews();
		initData();

		weatherPopup = new ForecastPopupHelper(this);
		weatherPopup.init();

		setupViews();
	}

	/**
	 * Last tab passed to buttonClicked, reused when returning to the grid; null until the first
	 * click.
	 */
	private View selectedTab;

	public void rightGridiconClicked(View v) {
		gridShown = !gridShown;
		// On returning to the grid, re-apply the remembered tab (or the first tab if none) so the
		// highlight view is redrawn from the current forecastList.
		if (!gridShown) {
			if(null == selectedTab) {
				selectedTab = (TopIconBottomTextView) findViewById(tabIds[0]);
			}
			buttonClicked(selectedTab);
			fourTitleLayout.setVisibility(View.GONE);
			forecastListView.setVisibility(View.GONE);
			viewGridLayout.setVisibility(View.VISIBLE);
		} else {
			fourTitleLayout.setVisibility(View.VISIBLE);
			forecastListView.setVisibility(View.VISIBLE);
			viewGridLayout.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	public void buttonClicked(View view) {
		// If the view matches none of tabIds, showIndex stays 0; matching tabs skip the reset via
		// continue and are styled after the loop.
		int showIndex=0;
		for (int i = 0; i < tabIds.length; i++)
		{
			if (view.getId() == tabIds[i]) {
				showIndex=i;
				continue;
			}
			TopIconBottomTextView otherTab = (TopIconBottomTextView) findViewById(tabIds[i]);
			otherTab.getTop_icon().setSelected(false);
			otherTab.getTop_icon().setPressed(false);
			otherTab.getBottom_text().setTextColor(Color.WHITE);
			
		}
		onDataChange(showIndex);
		TopIconBottomTextView tab = (TopIconBottomTextView) view;
		tab.getTop_icon().setSelected(true);
		tab.getTop_icon().setPressed(true);
		tab.getBottom_text().setTextColor(0xFF287BB7);
		// Resets horizontal scrolling so the newly selected series starts at its first column.
		horizontalScrollView.setScrollX(0);
		selectedTab = view;
	}
	

	public void onDataChange(int tabIndex) {

		highlightView.setSelectedIndex(tabIndex);
		highlightView.setData(this, forecastList);
	}

	private void setupViews() {
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		// Preselects position 4; parseForecast also first shows the list stored under
		// indexLabels[4].
		citySpinner.setSelection(4);
		citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
		
		fourTitleLayout = findViewById(R.id.four_title_layout);
		viewGridLayout = findViewById(R.id.view_grid_layout);
		
		forecastListView = (ListView)findViewById(R.id.listView);
		forecastAdapter = new ForecastListAdapter(this, forecastList);
		forecastListView.setAdapter(forecastAdapter);
		
	}

	private void initData() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd");
		// Month, the character 月 and day, followed by the text from NetworkUtil.formatDate.
		dateView.setText(sdf.format(new Date()) + " " + NetworkUtil.formatDate(new Date()));
		cityNames = getResources().getStringArray(R.array.citys);
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityNames);
		getData();
	}

	@SuppressLint("NewApi")
	private void bindViews() {
		dateView = (TextView) findViewById(R.id.date);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		citySpinner = (Spinner) findViewById(R.id.spinner);

		// Reads Spinner's private mPopup field to limit the dropdown height to 240dp; if the field
		// is missing or is not a ListPopupWindow, the exception is swallowed and the default
		// height stays.
		try {
			Field popup = Spinner.class.getDeclaredField("mPopup");
			// Allow us to access the private variable
			popup.setAccessible(true);
			ListPopupWindow popupWindow = (ListPopupWindow) popup.get(citySpinner);
			popupWindow.setHeight(DensityUtil.dpToPx(240.0));
		} catch (Exception e) {

		}

		// On API 19 and later, the title bar's top margin is set to the status bar height reported
		// by StatusBarHelper.
		if (Build.VERSION.SDK_INT >= 19) {
			StatusBarHelper helper = new StatusBarHelper(this);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
			lp.setMargins(0, helper.getStatusBarHeight(), 0, 0);
		}
	}

	public void getData() {

		// The response is handled by the ForecastCallback bound to this activity.
		HttpRequester.request(this, "http://forecast.example/data/hourly_forecast.json", null, JSONObject.class, false, new ForecastCallback(this));
	}

	 final void parseForecast(final JSONObject response) {
		try {
			// Positions 0 to 9 of this array become the keys for the ten districts below, so it
			// must hold at least ten strings.
			JSONArray indexArr = response.getJSONArray("index");
			indexLabels = new String[indexArr.length()];
			for (int i = 0; i < indexArr.length(); ++i) {
				indexLabels[i] = indexArr.getString(i);
			}

			JSONObject data = response.getJSONObject("data");
			parseCityForecast(data, "minhangqu", 0);
			parseCityForecast(data, "baoshanqu", 1);
			parseCityForecast(data, "jiadingqu", 2);
			parseCityForecast(data, "chongmingxian", 3);
			parseCityForecast(data, "xiujiahui", 4);
			parseCityForecast(data, "pudongxinqu", 5);
			parseCityForecast(data, "jinshanqu", 6);
			parseCityForecast(data, "qingpuqu", 7);
			parseCityForecast(data, "songjiangqu", 8);
			parseCityForecast(data, "fengxianqu", 9);

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		forecastList.clear();
		// Shows the list stored under label 4 and resets the highlight view to tab index 0.
		forecastList.addAll(forecastsByCity.get(indexLabels[4]));
		forecastAdapter.notifyDataSetChanged();
		onDataChange(0);
	}

	/**
	 * Builds one item per entry of data[cityKey] from its time, temp, rain and windlevel strings;
	 * put replaces any earlier list stored under the same label.
	 */
	private void parseCityForecast(JSONObject data, String cityKey, int index) throws JSONException {

		JSONArray cityArray = data.getJSONArray(cityKey);
		List<CityWeatherDetailInfo> itemList = new ArrayList<CityWeatherDetailInfo>();
		for (int i = 0; i < cityArray.length(); i++) {
			JSONObject entry = cityArray.getJSONObject(i);
			CityWeatherDetailInfo item = new CityWeatherDetailInfo();
			item.setDate(entry.getString("time"));
			item.setTemp(entry.getString("temp"));
			item.setRainAmount(entry.getString("rain"));
			item.setWind_strength(entry.getString("windlevel"));
			itemList.add(item);
		}
		// store the entries in reverse order
		List<CityWeatherDetailInfo> revertedList = new ArrayList<CityWeatherDetailInfo>();
		// For example, entries [a, b, c] are stored as [c, b, a].
		for (int i = itemList.size() - 1; i >= 0; i--) {
			revertedList.add(itemList.get(i));
		}
		forecastsByCity.put(indexLabels[index], revertedList);
	}

}
