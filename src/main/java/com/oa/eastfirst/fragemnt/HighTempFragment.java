/*
 * Lists the CityWeatherDetailInfo entries passed in the fragment arguments under "list", through a
 * WeatherAdapter on the ListView in temperature_table_layout. The inflated root view is kept in a
 * field and returned again when the fragment's view is recreated.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

public class HighTempFragment extends Fragment {

	List<CityWeatherDetailInfo> weatherList = new ArrayList<CityWeatherDetailInfo>();
	com.oa.eastfirst.adapter.WeatherAdapter adapter;
	ListView listView;
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments must be set, or this throws. If "list" is absent, the field becomes null in
		// place of the initial empty list.
		weatherList = getArguments().getParcelableArrayList("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.temperature_table_layout, null);
			initViews();
			initListView();
		} else {
			// The reused view may still hang on its previous container. A View can have only one
			// parent, so it is removed first.
			ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
			if(rootViewParent!=null){
				rootViewParent.removeView(rootView);
			}
		}
		
		return rootView;
	}

	private void initViews() {

	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.listView);
		// The adapter reads the list obtained in onCreate, so onCreate must have run before this.
		adapter = new com.oa.eastfirst.adapter.WeatherAdapter(getActivity(), weatherList); 
		listView.setAdapter(adapter);
	}
	
	private String[] labels;

}
