/*
 * Lists CityWeatherDetailInfo entries from the "list" argument in a ListView headed by the
 * low-temperature sort title, and reuses the inflated root view across view recreation.
 * parseWeatherData appends entries from a JSON response to the same list the adapter reads, then
 * refreshes the adapter.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LowTempFragment extends Fragment {
	
	List<CityWeatherDetailInfo> weatherList = new ArrayList<CityWeatherDetailInfo>();
	com.oa.eastfirst.adapter.WeatherAdapter adapter;
	ListView listView;
	TextView titleView;
	View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments must be set. The adapter built in initViews wraps this exact list object, so
		// later appends through weatherList reach it.
		weatherList = getArguments().getParcelableArrayList("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.temperature_table_layout, null);
			initViews();
		} else {
			ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
			if(rootViewParent!=null){
				rootViewParent.removeView(rootView);
			}
		}
		
		return rootView;
	}
	
	/**
	 * Each element of "data" yields one entry: "time" goes to date, "temp" to temp and "city" to
	 * rain amount. Example: two elements append two rows. adapter must already exist, so call this
	 * only after onCreateView.
	 */
	protected void parseWeatherData(JSONObject reponse) {

		JSONArray jsonArray;
		try {
			jsonArray = reponse.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json_data = jsonArray.getJSONObject(i);

				CityWeatherDetailInfo weatherDetailInfo = new CityWeatherDetailInfo();
				weatherDetailInfo.setDate(json_data.getString("time"));
				weatherDetailInfo.setTemp(json_data.getString("temp"));
				weatherDetailInfo.setRainAmount(json_data.getString("city"));

				weatherList.add(weatherDetailInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after a parse failure too, so any partial result is shown.
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(getString(R.string.low_temp_sort));
		
		listView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new com.oa.eastfirst.adapter.WeatherAdapter(getActivity(), weatherList); 
		listView.setAdapter(adapter);
	}

}
