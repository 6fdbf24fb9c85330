/*
 * Lets the user pick a city to follow from two fixed grids or from a search panel inflated on
 * demand from a stub. Both grids mark entries that are already saved in WeatherRecord or that
 * match the stored located city. addCity takes a chosen city, rejects repeats, offline state and a
 * full list, appends it to CityManager's shared list, and then either returns it as the activity
 * result or passes it to CityManager.addCity. After that it saves the city locally and closes the
 * screen. When started with the locating extra, a location lookup runs at startup, and a
 * successful add also opens MainActivity.
 */
package com.oa.orientWeather.weathersearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyralin.weatherexpress.activity.MainActivity;
import com.oa.eastfirst.BackClickListener;
import com.oa.eastfirst.adapter.CityGridAdapter;
import com.oa.eastfirst.db.WeatherRecord;
import com.oa.eastfirst.helper.SettingsHelper;
import com.oa.eastfirst.manage.CityManager;
import com.oa.eastfirst.util.ContextUtils;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.ToastUtils;
import com.oa.eastfirst.ui.widget.DragGridView;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.util.NetworkUtils;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchWeatherActivity extends Activity {

	private ListView searchListView;
    ForecastPopupHelper progressDialog;
    AQuery aQuery;
    View rootView;
    private View searchBarLayout;
    private CitySearchHelper searchAdapter;
    AutoCompleteTextView searchInput;
    private View searchLayout;
    ViewStub searchViewStub;
    /**
     * Set while addCity is working so that a second tap is refused with a toast. Every rejecting
     * branch resets it.
     */
    boolean addingCity;
    /**
     * When true, the added city goes back to the caller through setResult instead of
     * CityManager.addCity.
     */
    boolean fromMeFragment;
    /**
     * Built during field initialisation, before onCreate, with this activity as its context.
     */
    WeatherRecord weatherRecord = new WeatherRecord(this);
    ProgressBar loadingBar;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_weather_layout);
		aQuery = new AQuery(this);
		if (getIntent() != null) {
			fromMeFragment = getIntent().getBooleanExtra("from_me_fragment",
					false);
		}
		initViews();
		//自动定位
		locating = getIntent().getBooleanExtra("locating", false);
		// LocateCityListener receives the dialog, so closing it is left to that listener.
		if (locating) {
			ForecastPopupHelper pd = new ForecastPopupHelper(this,
					R.style.CustomProgressDialog);
			pd.showDialog();
			SettingsHelper weatherHelper = new  SettingsHelper(
					SearchWeatherActivity.this, false);
			weatherHelper.startLocation(new LocateCityListener(this,
							pd));
		}
	}
    
	private void initViews() {
		rootView = findViewById(R.id.rootView);
		View title_search = findViewById(R.id.search);
		title_search.setOnClickListener(new SearchClickListener(this));
		View backImg = findViewById(R.id.imgbtn_titlebar_left1);
		loadingBar = (ProgressBar) findViewById(R.id.loading_dialog);
		//返回
		backImg.setOnClickListener(new BackClickListener(this));
		//城市
		GridView popularGridView = (GridView) findViewById(R.id.city_gridview);
		ArrayList<CityInfo> popularCities = new ArrayList<CityInfo>();
		addDefaultCities(popularCities);
		// Marking must happen before the adapter is built so that the grid shows the selection
		// state from its first layout.
		markSelectedCities(popularCities);
		CityGridAdapter popularAdapter = new CityGridAdapter(
				this, popularCities);
		popularGridView.setAdapter(popularAdapter);
		popularGridView.requestLayout();
		// Only the first grid gets a click listener. The second grid's entries have no click
		// handler set here.
		popularGridView.setOnItemClickListener(new HotCityItemClickListener(this,
				popularAdapter));
		//景点
		GridView jingdianGridView = (GridView) findViewById(R.id.jingdian_gridview);
		ArrayList<CityInfo > jingdianCities = new ArrayList<CityInfo>();
		addPopularCities(jingdianCities);
		markSelectedCities(jingdianCities);
		jingdianGridView.setAdapter(new CityGridAdapter(this, jingdianCities));
	}
	
	/**
	 * For each saved city with a non-empty name, scans the given list and selects any entry whose
	 * name matches that saved name or the location_citys preference. For example, with saved
	 * cities [杭州] and location_citys 上海, both the 上海 and 杭州 entries are selected. With no saved
	 * cities, nothing is marked, even an entry that matches the located city.
	 */
	private void markSelectedCities(List<CityInfo> cities) {
		WeatherRecord wr = new WeatherRecord(ContextUtils.getContext());
		List<CityInfo> select = wr.getCityList();
		if (select != null && select.size() > 0) {
			for (int i = 0; i < select.size(); i++) {
				CityInfo cityRec = select.get(i);
				String cityRecSelect = cityRec.getName();
				if (cityRec == null || cityRecSelect == null
						|| cityRecSelect.equals("")) {
					continue;
				}
				if (cities != null && cities.size() > 0) {
					for (int j = 0; j < cities.size(); j++) {
						CityInfo city = cities.get(j);
						String locatedCity = PrefsUtils.getString(
								this, "location_citys", "");
						String name = city.getName();
						if (!locatedCity.equals("") && name != null
								&& name.equals(locatedCity)) {
							city.setSelected(true);
							continue;
						}
						if (!(name == null || name
								.equals(""))
								&& name.equals(cityRecSelect)) {
							city.setSelected(true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Fills the second grid with five entries, each carrying a city name, a scenic-spot name and
	 * the code that addCity later sends as "code".
	 */
	private void addPopularCities(List<CityInfo> popularCities) {
		CityInfo cityInfo = new CityInfo();
		cityInfo.setCityName("北京");
		cityInfo.setScenicName("故宫");
		cityInfo.setCode("54511");
		popularCities.add(cityInfo);
		
		cityInfo = new CityInfo();
		cityInfo.setCityName("上海");
		cityInfo.setScenicName("东方明珠");
		cityInfo.setCode("58362");
		popularCities.add(cityInfo);
		
		cityInfo = new CityInfo();
		cityInfo.setCityName("广州");
		cityInfo.setScenicName("长隆");
		cityInfo.setCode("59287");
		popularCities.add(cityInfo);
		
		cityInfo = new CityInfo();
		cityInfo.setCityName("深圳");
		cityInfo.setScenicName("世界之窗");
		cityInfo.setCode("59493");
		popularCities.add(cityInfo);
		
		cityInfo = new CityInfo();
		cityInfo.setCityName("哈尔滨");
		cityInfo.setScenicName("太阳岛");
		cityInfo.setCode("50953");
		popularCities.add(cityInfo);
	}
	
	/**
	 * The first entry, 定位, has an empty code and always sits at index 0. The remaining fourteen
	 * carry a code, a real city and a province, which addCity copies into its bundle.
	 */
	private void addDefaultCities(List<CityInfo> popularCities) {
        CityInfo ct = new CityInfo("定位","");
        popularCities.add(ct);
        
        ct = new CityInfo("上海", "58362");
        ct.city = "上海";
        ct.province = "上海";
        popularCities.add(ct);
        
        ct = new CityInfo("北京", "54511", "北京", "北京");
        popularCities.add(ct);
        
        ct = new CityInfo("杭州", "58457", "杭州", "浙江");
        popularCities.add(ct);
        
        ct = new CityInfo("徐州", "58027", "徐州", "江苏");
        popularCities.add(ct);
        
        ct = new CityInfo("池州", "58427", "池州", "安徽");
        popularCities.add(ct);
        
        ct = new CityInfo("合肥", "58321", "合肥", "安徽");
        popularCities.add(ct);
        
        ct = new CityInfo("义乌", "60116", "金华", "浙江");
        popularCities.add(ct);
        
        ct = new CityInfo("兰州", "52889", "兰州", "甘肃");
        popularCities.add(ct);
        
        ct = new CityInfo("马鞍山", "58336", "马鞍山", "安徽");
        popularCities.add(ct);
        
        ct = new CityInfo("南京", "58238", "南京", "江苏");
        popularCities.add(ct);
        
        ct = new CityInfo("苏州", "58357", "苏州", "江苏");
        popularCities.add(ct);
        
        ct = new CityInfo("广州", "59287", "广州", "广东");
        popularCities.add(ct);
        
        ct = new CityInfo("深圳", "59493", "深圳", "广东");
        popularCities.add(ct);
        
        ct = new CityInfo("东莞", "59289", "东莞", "广东");
        popularCities.add(ct);
	}
	
	protected void addCity(CityInfo c) {
		// A null city only releases the guard, so callers can pass null to reset it.
		if (c == null) {
			addingCity = false;
			return;
		}
		if (addingCity) {
			ToastUtils.showShort(this,
					getString(R.string.loading_city));
			return;
		}
		addingCity = true;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showShort(this,
					getString(R.string.no_internet));
			addingCity = false;
			return;
		}
		// The limit is nine: with eight cities present, one more may be added, and at nine the
		// request is refused.
		if (CityManager.getInstance().cityList != null
				&& CityManager.getInstance().cityList.size() >= 9) {
			ToastUtils.showLong(this,
					getString(R.string.city_count_exceed));
			addingCity = false;
			return;
		}
		boolean cityExist = false;
		cityExist = weatherRecord.isCityExist(c);
		String guideCity = PrefsUtils.getString(
				SearchWeatherActivity.this, "location_citys", "");
		// A city whose city field equals the stored located city also counts as already present,
		// even if WeatherRecord has no record of it.
		if (!guideCity.equals("") && c.city != null
				&& c.city.equals(guideCity)) {
			cityExist = true;
		}

		if (cityExist) {
			ToastUtils.showLong(this,
					getString(R.string.tip_city_exist));
			addingCity = false;
		} else {
			progressDialog = new ForecastPopupHelper(this);
			progressDialog.showLoading();
			// The list is changed before the bundle is built, so "size" is the new count and
			// "index" is the new city's position. For example, going from 3 cities to 4 gives size
			// 4 and index 3.
			CityManager.getInstance().cityList.add(c);
			DragGridView.cityCount = CityManager
					.getInstance().cityList.size();
			Bundle data = new Bundle();
			data.putString("code", c.getCode());
			data.putInt("size", CityManager.getInstance().cityList
					.size());
			data.putInt(
					"index",
					CityManager.getInstance().cityList.size() - 1);
			data.putString("city", c.getName());
			data.putString("province", c.getProvince());
			data.putString("real_city", c.getRealCity());
			if (fromMeFragment) {
				Intent intent = new Intent();
				new Bundle();
				// The whole CityInfo travels with the result in addition to the separate string
				// fields.
				data.putSerializable("new_city", c);
				intent.putExtras(data);
				setResult(RESULT_OK, intent);

			} else {
				CityManager.getInstance().addCity(data);
			}
			progressDialog.dismiss();
			loadingBar.setVisibility(View.GONE);
			// Saving here means a later onBackPressed sees at least one city.
			weatherRecord.saveCity(c);
			PrefsUtils.putString(this,
					"LAST_SELECTNAME", c.getName());
			if (locating) {
				startActivity(new Intent(
						this,
						MainActivity.class));
				// On the locating path, MainActivity is started and the city's code is stored as
				// the located city before this screen finishes.
				SettingsHelper.saveLocatedCity(this,
						c.getCode());

			}
			finish();
		}
	}
	
    /**
     * Fetches JSON for the given path segment asynchronously through AQuery and hands the response
     * and the city to CityWeatherCallback.
     */
    private void loadWeather(String param, final CityInfo cityInfo) {
            aQuery.ajax("http://tianqi.eastday.com/data/home/" + param,
                    JSONObject.class, new CityWeatherCallback(this, cityInfo));
        }
	
	/**
	 * Call this once before clearSearch or the keyboard helpers, because they use searchInput and
	 * searchAdapter, which are set only here. A second call would fail, since the stub is replaced
	 * on its first inflate.
	 */
	public void inflateSearchLayout() {
			searchViewStub = (ViewStub) rootView
					.findViewById(R.id.search_viewstub);
			searchViewStub.inflate();
			searchLayout = rootView
					.findViewById(R.id.search_real_layout);
			searchBarLayout = rootView
					.findViewById(R.id.searchbar_layout);
			searchListView = (ListView) rootView
					.findViewById(R.id.listView);
			searchInput = (AutoCompleteTextView) rootView
					.findViewById(R.id.auto);
			searchAdapter = new CitySearchHelper(
					searchListView,
					this, searchInput, fromMeFragment);
			rootView.findViewById(R.id.rl_searchrootbg);
			((TextView) rootView.findViewById(R.id.right_icon))
					.setOnClickListener(
							new SearchCancelClickListener(this));
	}
	
	/**
	 * The text and the results are cleared every time, but the panel is hidden only when param is
	 * null or empty.
	 */
	void clearSearch(final String param) {
        hideKeyboard();
        searchInput.setText("");
        searchAdapter.clear();
        if (param == null || param.equals("")) {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.GONE);
            }
        }
    }
	
    private void hideKeyboard() {
        // Any Throwable here is only printed, so keyboard failures never stop the caller.
        try {
            ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
	/**
	 * 自动定位
	 */
	boolean locating = false;
	
    /**
     * Uses the search input's window token, so it needs the search layout to be inflated first.
     * Failures are printed and ignored.
     */
    final void toggleKeyboard() {
        try {
            ((InputMethodManager) getSystemService("input_method"))
                    .toggleSoftInputFromWindow(searchInput.getWindowToken(), 0, 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back is blocked while WeatherRecord holds no saved city, so the user must add at least
        // one city before leaving.
        if (weatherRecord.getCityList().size() == 0) {
            ToastUtils.showShort(this, "请添加至少一个城市");
            return;
        }
        else
            super.onBackPressed();
    }
}
