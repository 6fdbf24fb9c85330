/*
 * Maps weather text to drawable ids by keyword. An instance searches the district data source for
 * a city name; the result comes back through an Observer and becomes a CityInfo there. It is then
 * posted to the main thread for the callback. Each execute builds a new data source with a new
 * observer.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.data.DistrictDataSource;
import com.oa.orientWeather.weathersearch.CityInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Weather icons (bitmaps) by weather text (晴, 多云, 小雨 …); as a task, finds a city by name in the
 * city database for its weather.
 */
public class WeatherIconUtil {
    public interface Callback {
        void onLoaded(CityInfo city);
    }

    private final Callback callback;
    private final String cityName;

    public WeatherIconUtil(Context context, Callback callback, String cityName, int type, String code) {
        this.callback = callback;
        this.cityName = cityName;
    }

    /** Looks the city up off the main thread; the callback gets the first match, or null. */
    public void execute() {
        final DistrictDataSource source = new DistrictDataSource();
        source.addObserver(new Observer() {
            @Override
            @SuppressWarnings("unchecked")
            public void update(Observable o, Object result) {
                // The observer expects a HashMap whose RESULT_KEY entry holds the matched
                // districts; any other shape throws ClassCastException.
                List<DistrictBO> found = (List<DistrictBO>) ((HashMap<String, Object>) result).get(DistrictDataSource.RESULT_KEY);
                // The first district's area name, code, city and province fill the CityInfo; an
                // empty or missing list gives null.
                final CityInfo city = found == null || found.isEmpty() ? null
                        : new CityInfo(found.get(0).getArea_name(), found.get(0).getCode(), found.get(0).getCity(), found.get(0).getProvince());
                // Posting to the main looper means the callback runs on the main thread, whatever
                // thread update arrived on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        callback.onLoaded(city);
                    }
                });
            }
        });
        // A null name searches with an empty string.
        source.search(cityName == null ? "" : cityName);
    }

    public static int getDayIcon(String weather) {
        // Order settles mixed text. 晴 is checked first, then snow before rain, so 雨夹雪 shows snow.
        // Null counts as sunny, and anything unmatched, such as 多云 or 阴, gets the cloud icon.
        if (weather == null || weather.contains("晴")) return R.drawable.icon_sun;
        if (weather.contains("雪")) return R.drawable.icon_w_snow;
        if (weather.contains("雨")) return R.drawable.icon_w_rain;
        if (weather.contains("雾") || weather.contains("霾") || weather.contains("沙") || weather.contains("尘")) return R.drawable.icon_w_fog;
        return R.drawable.icon_w_cloud;
    }

    public static int getNightIcon(String weather) {
        // At night only the sunny case changes, to the night icon; all other weather uses the day
        // icons.
        return weather == null || weather.contains("晴") ? R.drawable.icon_w_night : getDayIcon(weather);
    }

    public static int getIconResId(String weather) {
        return getDayIcon(weather);
    }

    public static int getWeatherIconResId(String weather) {
        return getDayIcon(weather);
    }
}
