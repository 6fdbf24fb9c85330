// Stand-in for AMap search SDK's Inputtips (AMap search is native only, not served). Input tips
// come from the app's own city database instead of AMap's servers: the keyword is matched, as
// "%keyword%", against the names of the places, their cities and provinces
// (AppDatabase.cityDao().searchCities) or, when it starts with a Latin letter, against the
// places' pinyin (findCitiesByNameEn); a city in the query keeps only the places of that city or
// province. Each matching place gives one tip: its full name, the district path (province, city,
// place) as district and address, and its position. The answer arrives on the main thread with
// code 1000 (AMap's success code); an empty keyword or no match gives an empty list.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amap.api.services.core.LatLonPoint;
import com.privovan.shunxin.weather.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.common.module.city.db.CityInfo;

public class Inputtips {
    /** AMap's result code for a successful request. */
    private static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        mainHandler.post(() -> {
            final String keyword = query.getKeyword().trim();
            if (keyword.isEmpty()) {
                deliver(new ArrayList<>());
                return;
            }
            char first = keyword.charAt(0);
            boolean latin = (first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z');
            String pattern = "%" + keyword + "%";
            final LiveData<List<CityInfo>> rows = latin
                    ? AppDatabase.Companion.cityDao().findCitiesByNameEn(pattern)
                    : AppDatabase.Companion.cityDao().searchCities(pattern);
            rows.observeForever(new Observer<List<CityInfo>>() {
                @Override
                public void onChanged(List<CityInfo> list) {
                    rows.removeObserver(this);
                    deliver(toTips(list));
                }
            });
        });
    }

    private List<Tip> toTips(List<CityInfo> list) {
        List<Tip> tips = new ArrayList<>();
        if (list == null) return tips;
        String city = query.getCity().trim();
        for (CityInfo row : list) {
            String name = text(row.getName_search_cn());
            String cityName = text(row.getDistrict_search_cn());
            String province = text(row.getProv_search_cn());
            if (!city.isEmpty() && !cityName.contains(city) && !province.contains(city)) continue;
            StringBuilder path = new StringBuilder(province);
            if (!cityName.equals(province)) path.append(cityName);
            if (!name.equals(cityName)) path.append(name);
            Tip tip = new Tip();
            tip.setName(name);
            tip.setDistrict(path.toString());
            tip.setAddress(path.toString());
            try {
                tip.setPoint(new LatLonPoint(Double.parseDouble(text(row.getLat())), Double.parseDouble(text(row.getLng()))));
            } catch (NumberFormatException e) {
                // A place without a position gives a tip without a point.
            }
            tips.add(tip);
        }
        return tips;
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    private void deliver(List<Tip> tips) {
        InputtipsListener l = listener;
        if (l != null) l.onGetInputtips(tips, CODE_SUCCESS);
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int code);
    }
}
