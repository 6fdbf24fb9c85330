/*
 * Shows a list of city rainfall figures taken from the fragment arguments, with four tabs that
 * re-sort the list from wettest to driest by 1-, 3-, 6- or 24-hour rain. weatherList is the same
 * list object held by RainAmountAdapter, so selectCondition sorts it in place and then calls
 * notifyDataSetChanged to redraw. onCreate must replace weatherList before onCreateView calls
 * initViews, because the adapter is built around whatever list the field holds at that moment.
 * Each tab also marks its own label as selected and sets the title text to match.
 */
package com.oa.eastfirst.fragemnt;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.adapter.RainAmountAdapter;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RainAmountFragment extends Fragment implements View.OnClickListener {

	View rootView;
	RainAmountAdapter adapter;
	ListView listView;
	/**
	 * Replaced in onCreate by the list from the arguments, so this empty list is never what the
	 * adapter shows.
	 */
	List<CityWeatherDetailInfo> weatherList = new ArrayList<CityWeatherDetailInfo>();
	TextView condition1,condition2,condition3,condition4,titleView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a parcelable array list under "list". The adapter and every sort
		// work on that list object.
		weatherList = getArguments().getParcelableArrayList("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated once, and on later calls it is detached from its old parent so it
		// can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.rain_amount_layout, null);
			initViews();
		} else {
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	
	
	/**
	 * Appends 20 identical rows, each with rain values 2, 2, 4 and 5 for the 1-, 3-, 6- and
	 * 24-hour fields.
	 */
	private void fillSampleData(){
		for(int i=0;i<20;i++){
			CityWeatherDetailInfo info = new CityWeatherDetailInfo();
			info.setCityName("徐汇");
			info.setOneHRain("2");
			info.setThreeHRain("2");
			info.setSixHRain("4");
			info.setTwentyFourHRain("5");
			weatherList.add(info);
		}
	}
	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText("近1小时降雨量");
		listView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new RainAmountAdapter(getActivity(), weatherList);
		listView.setAdapter(adapter);
		condition1 = (TextView) rootView.findViewById(R.id.condition1);
		condition2 = (TextView) rootView.findViewById(R.id.condition2);
		condition3 = (TextView) rootView.findViewById(R.id.condition3);
		condition4 = (TextView) rootView.findViewById(R.id.condition4);
		condition1.setOnClickListener(this);
		condition2.setOnClickListener(this);
		condition3.setOnClickListener(this);
		condition4.setOnClickListener(this);
		// Runs the first tab once, so the list is already sorted by one-hour rain and that label
		// is highlighted before the first display.
		selectCondition(1);
	}



	@Override
	public void onClick(View v) {
		// Clicks on the four labels map to tabs 1 to 4; any other id does nothing.
		switch(v.getId()){
		case R.id.condition1:
			selectCondition(1);
			break;
		case R.id.condition2:
			selectCondition(2);
			break;
		case R.id.condition3:
			selectCondition(3);
			break;
		case R.id.condition4:
			selectCondition(4);
			break;
		}
		
	}
	
	/**
	 * For the chosen tab, its label gets black text and the selected background, while the other
	 * three get white text and no background. The list is then sorted in descending order by that
	 * tab's field and the title is set. Any value outside 1 to 4 does nothing.
	 */
	private void selectCondition(int condition) {
		switch(condition){
		case 1:
			condition1.setTextColor(Color.BLACK);
			condition2.setTextColor(Color.WHITE);
			condition3.setTextColor(Color.WHITE);
			condition4.setTextColor(Color.WHITE);
			condition1.setBackgroundResource(R.drawable.bg_qixiang_selected);
			condition2.setBackgroundDrawable(null);
			condition3.setBackgroundDrawable(null);
			condition4.setBackgroundDrawable(null);
			Collections.sort(weatherList,new Comparator<CityWeatherDetailInfo>() {

				@Override
				public int compare(CityWeatherDetailInfo lhs, CityWeatherDetailInfo rhs) {
					// A positive difference means lhs has more rain, so it returns -1 and lhs
					// comes first. For example, "5" against "2" gives 3, which returns -1, so the
					// 5 row comes first. A value that isn't a number makes parseFloat throw
					// NumberFormatException, which escapes the sort.
					float r = Float.parseFloat(lhs.getOneHRain()) - Float.parseFloat(rhs.getOneHRain());
					if(r > 0){
						return -1;
					}else if(r==0){
						return 0;
					}else{
						return 1;
					}
				}
			});
			adapter.notifyDataSetChanged();
			titleView.setText("近1小时降雨量");
			break;
		case 2:
			condition2.setTextColor(Color.BLACK);
			condition1.setTextColor(Color.WHITE);
			condition3.setTextColor(Color.WHITE);
			condition4.setTextColor(Color.WHITE);
			condition2.setBackgroundResource(R.drawable.bg_qixiang_selected);
			condition1.setBackgroundDrawable(null);
			condition3.setBackgroundDrawable(null);
			condition4.setBackgroundDrawable(null);
			Collections.sort(weatherList,new Comparator<CityWeatherDetailInfo>() {

				@Override
				public int compare(CityWeatherDetailInfo lhs, CityWeatherDetailInfo rhs) {
					// Same descending order as tab 1, using the three-hour field.
					float r = Float.parseFloat(lhs.getThreeHRain()) - Float.parseFloat(rhs.getThreeHRain());
					if(r > 0){
						return -1;
					}else if(r==0){
						return 0;
					}else{
						return 1;
					}
				}
			});
			adapter.notifyDataSetChanged();
			titleView.setText("近3小时降雨量");
			break;
		
		case 3:
			condition3.setTextColor(Color.BLACK);
			condition2.setTextColor(Color.WHITE);
			condition1.setTextColor(Color.WHITE);
			condition4.setTextColor(Color.WHITE);
			condition3.setBackgroundResource(R.drawable.bg_qixiang_selected);
			condition1.setBackgroundDrawable(null);
			condition2.setBackgroundDrawable(null);
			condition4.setBackgroundDrawable(null);
			Collections.sort(weatherList,new Comparator<CityWeatherDetailInfo>() {

				@Override
				public int compare(CityWeatherDetailInfo lhs, CityWeatherDetailInfo rhs) {
					// Same descending order, using the six-hour field.
					float r = Float.parseFloat(lhs.getSixHRain()) - Float.parseFloat(rhs.getSixHRain());
					if(r > 0){
						return -1;
					}else if(r==0){
						return 0;
					}else{
						return 1;
					}
				}
			});
			titleView.setText("近6小时降雨量");
			adapter.notifyDataSetChanged();
			break;
		case 4:
			condition4.setTextColor(Color.BLACK);
			condition2.setTextColor(Color.WHITE);
			condition3.setTextColor(Color.WHITE);
			condition1.setTextColor(Color.WHITE);
			condition1.setBackgroundDrawable(null);
			condition2.setBackgroundDrawable(null);
			condition3.setBackgroundDrawable(null);
			condition4.setBackgroundResource(R.drawable.bg_qixiang_selected);
			Collections.sort(weatherList,new Comparator<CityWeatherDetailInfo>() {

				@Override
				public int compare(CityWeatherDetailInfo lhs, CityWeatherDetailInfo rhs) {
					// Same descending order, using the 24-hour field.
					float r = Float.parseFloat(lhs.getTwentyFourHRain()) - Float.parseFloat(rhs.getTwentyFourHRain());
					if(r > 0){
						return -1;
					}else if(r==0){
						return 0;
					}else{
						return 1;
					}
				}
			});
			titleView.setText("近24小时降雨量");
			adapter.notifyDataSetChanged();
			break;
			
		}
		
	}

}
