/*
 * Top level of the area picker. It reads the elements tagged "b" from a city XML document into
 * mListProvince, shows them with AreaListAdapter and hands clicks to ProvinceItemClickListener. It
 * also owns names that SelectCounty uses: the preference file, the intent extra keys, and the keys
 * under which the chosen province, city and county are saved. On every resume the saved names are
 * read back into the three header labels. The language argument for the document is "1" when
 * isLunarSetting is true and "2" otherwise.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.adapter.AreaListAdapter;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DensityUtil;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelectProvince extends BaseXINActivity{
	
	
	private ListView lv;
	
	private Document m_cityDoc = null;
	/**
	 * This list is rebuilt in initViews. Each map has "Name", "Url" (empty when the element has no
	 * "u" attribute) and "NodeList", which holds the element's children for the next level.
	 */
	public static List<Map<String, Object>> mListProvince;
	private AreaListAdapter mAreaListAdapter;
	private ImageView mBack;
	
	private TextView provinceName;
	private TextView cityName;
	private TextView countyName;
	
	public static final String PREFS_NAME = "save_laction";
	
	
	public static final String CITY_DATA = "city_data";	//城市接口名称
	public static final String PROVINCE_NAME = "province_name";//省份
	public static final String CITY_NAME = "city_name";
	public static final String COUNTY_NAME = "county_name";
	public static final String CITY_ID = "city_id";
	
	/**
	 * SelectCounty writes these keys once a city without counties is chosen, and onResume reads
	 * them back.
	 */
	public static final String KEY_PROVINCE_NAME = "key_province_name";
	public static final String KEY_CITY_NAME = "key_city_name";//SelectCounity 将数据存入SharedPreferences
	public static final String KEY_COUNTY_NAME = "key_county_name";
	
	public SharedPreferences mSharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		if(BaseApplication.isNightMode){
			DensityUtil.setStatusBarColor(this, R.color.white_night, false);
		}else{
			DensityUtil.setStatusBarColor(this, R.color.wheather_bg, false);
		}
		lv = (ListView)findViewById(R.id.provice_list);
		provinceName = (TextView)findViewById(R.id.province_name);
		cityName = (TextView)findViewById(R.id.city_name);
		countyName = (TextView)findViewById(R.id.county_name);
		mBack = (ImageView)findViewById(R.id.title_back);
		initViews();
	}
	
	private void initViews(){
		mSharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		mListProvince = new ArrayList<Map<String, Object>>();
		m_cityDoc = loadCityDocument(isLunarSetting(this) ? "1" : "2");
		getProvinces();
		mAreaListAdapter = new AreaListAdapter(this, mListProvince);
		lv.setAdapter(mAreaListAdapter);
		lv.setOnItemClickListener(new ProvinceItemClickListener(this));
		mBack.setOnClickListener(new ProvinceBackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Missing keys give empty strings, which leave the labels with whatever text the layout
		// set.
		String pname = mSharedPreferences.getString(KEY_PROVINCE_NAME, "");
		String cname = mSharedPreferences.getString(KEY_CITY_NAME, "");
		String coname = mSharedPreferences.getString(KEY_COUNTY_NAME, "");
		if(pname != null && !"".equals(pname)){
			provinceName.setText(pname+"-");
		}
		// With no county, the city is shown on its own; otherwise the city gets a trailing dash so
		// the labels read province-city-county.
		if(coname == null || ("".equals(coname))){
			cityName.setText(cname);
		}else{
			// Only the part before the first colon is shown, so a saved county "abc:123" displays
			// as "abc".
			if(coname.contains(":")){
				coname = coname.split(":")[0];
			}
			cityName.setText(cname+"-");
			countyName.setText(coname);
		}
	}
	
	/**
	 * This builds a parser from the default DocumentBuilderFactory, and any setup exception is
	 * printed and swallowed.
	 */
	private Document loadCityDocument(String language) {
		Document cityDoc = null;
		DocumentBuilderFactory factory;
		DocumentBuilder parser;
		try {
			factory = DocumentBuilderFactory.newInstance();
			parser = factory.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityDoc;
	}

	private void getProvinces() {

		NodeList nl = m_cityDoc.getElementsByTagName("b");
		for (int i = 0; i < nl.getLength(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Every "b" element needs a "v" attribute, since a missing one makes getNamedItem
			// return null and getNodeValue throw.
			map.put("Name", nl.item(i).getAttributes().getNamedItem("v").getNodeValue());
			Node urlNode = nl.item(i).getAttributes().getNamedItem("u");
			map.put("Url", (urlNode == null) ? "" : urlNode.getNodeValue());
			map.put("NodeList", nl.item(i).getChildNodes());
			mListProvince.add(map);
		}
		
	}
	
	/**
	 * This checks only the locale's country code, not its language: CN or TW give true, so a
	 * device set to English in CN still counts.
	 */
	public static boolean isLunarSetting(Context con) {
		boolean tmpLanguage;
		if (con.getResources().getConfiguration().locale.getCountry().equals("CN")
				|| con.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			tmpLanguage = true;
		} else
			tmpLanguage = false;
		return tmpLanguage;
	}
}
