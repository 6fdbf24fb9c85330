/*
 * Hosts the home weather screen, whose view and ViewPager come from a HomeViewManager that is
 * created on the first onCreateView and kept for later calls. loadWeather requests a city's home
 * data as a JSON object and hands it, together with the city and its WeatherRecord, to a
 * WeatherCallback. A WeatherHandler and a WeatherReceiver are built for each instance with a
 * reference to it. The host activity must be a MainActivity, since both view creation and onResume
 * cast to it.
 */
package com.oa.eastfirst.fragemnt;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.db.WeatherRecord;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.orientWeather.weathersearch.CityInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class WeatherFragment extends Fragment {
    public static final String INIT_PACKAGE = "com.android.init";
    public HomeViewManager homeViewManager;
    View rootView;
    Handler handler = new WeatherHandler(this);
    BroadcastReceiver receiver = new WeatherReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The manager and its view are built once. On later calls the cached view is removed from
        // its previous parent before it is returned, since a view cannot be added to two parents.
        if (rootView == null) {
            homeViewManager = new HomeViewManager((MainActivity) getActivity(), this);
            rootView = homeViewManager.getView();

        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void refresh() {
        // Does nothing until onCreateView has created the manager.
        if (homeViewManager != null) {
            homeViewManager.refresh();
        }
    }

    public void loadWeather(CityInfo city, WeatherRecord record) {
        // The city id is appended to the request path, so city must be non-null.
        new AQuery(getActivity()).ajax("http://tianqi.weather-news.example/data/home/" + city.getCityId(), JSONObject.class, new WeatherCallback(this, city, record));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        com.umeng.a.g.a("WeatherFragment");
        ((MainActivity) getActivity()).showTab();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b("WeatherFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the private child fragment manager reference via reflection
        try {
            // If the field does not exist or cannot be written, the checked exception is rethrown
            // as a RuntimeException, so onDetach fails instead of continuing.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this,null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public RuleViewPager getViewPager() {
        // Returns null until onCreateView has built the manager.
        return homeViewManager != null ? homeViewManager.getViewPager() : null;
    }

}
