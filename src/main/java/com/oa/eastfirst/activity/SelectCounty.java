/*
 * Lists the counties of one city picked on the previous screen. It takes that city's DOM child
 * nodes from the static SelectCity.mListCity, at the index passed in the intent. onResume calls
 * loadCounties each time; that method rebuilds mListCounty through getCounty and then attaches the
 * adapter and the click listeners. When the city has no attribute-bearing children, getCounty
 * saves the province and city names to preferences, starts a WeatherIconUtil task for the city and
 * closes the screen instead of showing a list.
 */
package com.oa.eastfirst.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.adapter.AreaListAdapter;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.WeatherIconUtil;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelectCounty extends BaseXINActivity {
	
	private ListView lv;
	/**
	 * This list is replaced on every loadCounties call, and each entry is a map with the keys
	 * "Name", "Url" and "NodeList".
	 */
	public static List<Map<String, Object>> mListCounty;
	private AreaListAdapter mAreaListAdapter;
	/**
	 * This is assigned only when the lookup in loadCounties succeeds, so a later resume whose
	 * lookup fails reuses the node list found earlier.
	 */
	private NodeList nl;
	String cityName;
	String provinceName;
	String countyName;
	public SharedPreferences mSharedPreferences;
	SharedPreferences.Editor editor ;
	private ImageView mBack;
	private TextView mCurrentLocation;	//定位是哪个城市？
	private RelativeLayout mLocation;	//定位框
	private View view;
	private int cityloc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		if(BaseApplication.isNightMode){
			DensityUtil.setStatusBarColor(this, R.color.white_night, false);
		}else{
			DensityUtil.setStatusBarColor(this, R.color.wheather_bg, false);
		}
		view = findViewById(R.id.rootview);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		lv = (ListView)findViewById(R.id.provice_list);
		mCurrentLocation = (TextView) findViewById(R.id.current_location);
		mLocation = (RelativeLayout) findViewById(R.id.location_relativelayout);
		mBack = (ImageView)findViewById(R.id.title_back);
		mSharedPreferences = getSharedPreferences(SelectProvince.PREFS_NAME, MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadCounties();
	}
	
	private void loadCounties(){
			// A fresh list on each resume keeps entries from being added twice when the screen
			// comes back to the foreground.
			mListCounty = new ArrayList<Map<String, Object>>();
			mCurrentLocation.setVisibility(View.GONE);
			mLocation.setVisibility(View.GONE);
	
			cityloc = getIntent().getIntExtra(SelectProvince.CITY_ID,0);
			cityName = getIntent().getStringExtra(SelectProvince.CITY_NAME);
			provinceName = getIntent().getStringExtra(SelectProvince.PROVINCE_NAME);

			// Both checks are needed before get: with a list of size 3, a cityloc of 3 skips the
			// lookup instead of throwing.
			if (SelectCity.mListCity!=null && SelectCity.mListCity.size()>cityloc) {
					if(SelectCity.mListCity.get(cityloc)!=null){
						nl = (NodeList) SelectCity.mListCity.get(cityloc).get("NodeList"); 
					}
				}
			
			if (nl != null) {
				getCounty(nl);
			}
			mAreaListAdapter = new AreaListAdapter(this, mListCounty);
			lv.setAdapter(mAreaListAdapter);
			lv.setOnItemClickListener(new CountyItemClickListener(this));
			mBack.setOnClickListener(new CountyBackClickListener(this));
	}
	
	private void getCounty(NodeList tmpNodelist){
		for (int i = 0; i < tmpNodelist.getLength(); i++) {
			// In DOM only element nodes carry attributes, so text and comment children between
			// elements are skipped here.
			if(tmpNodelist.item(i).getAttributes()==null)
				continue;
			Map<String, Object> map = new HashMap<String, Object>();
			// Each attribute-bearing child must have a "v" attribute, because without it
			// getNamedItem returns null and getNodeValue throws.
			map.put("Name", tmpNodelist.item(i).getAttributes().getNamedItem("v").getNodeValue());
			Node urlNode = tmpNodelist.item(i).getAttributes().getNamedItem("u");
			map.put("Url", (urlNode == null) ? "" : urlNode.getNodeValue());
			map.put("NodeList", tmpNodelist.item(i).getChildNodes());
			mListCounty.add(map);
		}
		
		// An empty list means the city has no county level, so the choice is saved with commit,
		// which writes synchronously before finish runs.
		if(mListCounty.size() == 0){
			editor.putString(SelectProvince.KEY_PROVINCE_NAME, provinceName);
			editor.putString(SelectProvince.KEY_CITY_NAME, cityName);
			editor.putString(SelectProvince.KEY_COUNTY_NAME, countyName);
			editor.commit();
			new WeatherIconUtil(SelectCounty.this, new CountyLoadCallback(this), cityName, 1, null).execute();
			finish();
		}
	}
}
