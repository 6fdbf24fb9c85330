/*
 * Shows a list of CityWeatherDetailInfo rows, read from the "list" argument, in the temperature
 * table layout, with the title and column header switched to wind labels. The view is inflated
 * once and reused across onCreateView calls.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.adapter.WeatherAdapter;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

public class WindDetailFragment extends Fragment {
View rootView;
    ListView listView;
    WeatherAdapter adapter;
    List<CityWeatherDetailInfo> details=new ArrayList<CityWeatherDetailInfo>();
    TextView titleView;
    TextView conditionView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation, or this line throws. The parcelled list replaces
        // the empty default list, and details becomes null if no "list" key was stored.
        details=getArguments().getParcelableArrayList("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already shown before is detached from its old parent before it is returned again,
        // since a view can have only one parent.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.temperature_table_layout, null);
            initViews();
        }else{
            if(rootView.getParent()!=null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }
    private void initViews() {
        titleView= (TextView) rootView.findViewById(R.id.title);
        titleView.setText(getString(R.string.max_wind));
        conditionView= (TextView) rootView.findViewById(R.id.condition);
        conditionView.setText(getString(R.string.wind_column));
        listView= (ListView) rootView.findViewById(R.id.listView);
        // The adapter is given the same details list and this fragment.
        adapter=new WeatherAdapter(getActivity(),details,this);
        listView.setAdapter(adapter);

    }

}
