/*
 * Connects a text box, a DistrictDataSource and a list view. Each edit either starts a search or
 * empties the list, and results come back through the Observer callback update, which rebuilds the
 * rows. Found cities are kept in two lists at matching positions, so the position of a tapped row
 * selects the CityInfo passed to the activity.
 */
package com.oa.orientWeather.weathersearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.data.DistrictDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/** Looks the typed name up in the city database, lists the places found, and adds the one tapped. */
class CitySearchHelper implements Observer {
    private final ListView listView;
    private final SearchWeatherActivity activity;
    private final ArrayAdapter<String> adapter;
    /**
     * Row i of the adapter shows found.get(i); clear and update fill and empty both lists together
     * so that pairing holds.
     */
    private final List<CityInfo> found = new ArrayList<CityInfo>();
    private final DistrictDataSource dataSource = new DistrictDataSource();

    CitySearchHelper(ListView listView, SearchWeatherActivity activity, AutoCompleteTextView input, boolean fromMeFragment) {
        this.listView = listView;
        this.activity = activity;
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        dataSource.addObserver(this);
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The trimmed text drives both branches: " xi " searches "xi", and whitespace
                // alone clears the list instead of searching.
                if (s.toString().trim().length() > 0) dataSource.search(s.toString().trim());
                else clear();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CitySearchHelper.this.activity.addCity(found.get(position));
            }
        });
    }

    public void clear() {
        found.clear();
        adapter.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable o, final Object result) {
        // View.post moves the rebuild onto the UI thread, where adapter changes belong, whichever
        // thread notified the observer.
        listView.post(new Runnable() {
            public void run() {
                clear();
                // Each result replaces the previous one. The argument must be a HashMap whose
                // RESULT_KEY entry is a List of DistrictBO.
                for (DistrictBO district : (List<DistrictBO>) ((HashMap<String, Object>) result).get(DistrictDataSource.RESULT_KEY)) {
                    found.add(new CityInfo(district.getArea_name(), district.getCode(), district.getCity(), district.getProvince()));
                    // A null province gives just the area name; "Xihu" with province "Zhejiang"
                    // gives "Xihu - Zhejiang".
                    adapter.add(district.getArea_name() + (district.getProvince() == null ? "" : " - " + district.getProvince()));
                }
            }
        });
    }
}
