/*
 * Lists the cities of one country for ForeignCityAdapter, grouped under the first letter of each
 * name's pinyin. initData reads the country, continent, isSearch and isLocating extras, then loads
 * and groups the cities synchronously on the main thread. Only after that does it create the
 * adapter, so no notify is needed. The country name fills the header, and the title comes from a
 * string resource.
 */
package com.cyralin.weatherexpress.business.search.view.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.PinyinUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.data.DistrictDataSource;
import com.cyralin.weatherexpress.business.search.view.adapter.ForeignCityAdapter;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SelectForigenCity extends BaseStatusBarActivity {
    private TextView countryText;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private DistrictDataSource dataSource;
    private List<DistrictBO> districts = new ArrayList<>();
    List<List<DistrictBO>> groupedDistricts = new ArrayList<>();
    List<String> letters = new ArrayList<>();
    private TextView titleText;
    private boolean isLocating;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_country_layout);
        initViews();
        initData();
        BaseApplication.getInstance().addActivity(this);
    }

    private void initViews() {
        countryText = (TextView) findViewById(R.id.tv_name);
        titleText = (TextView) findViewById(R.id.tv_title);
        DimenUtils.initActivity(this);
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        recyclerView = (RecyclerView) findViewById(R.id.rcView);
        configContentBellowStatusBarView(rootLayout, this);
    }

    /**
     * Read from the "isSearch" extra in initData and passed only to ForeignCityAdapter.
     */
    private boolean isSearch;

    private void initData() {
        isSearch = getIntent().getBooleanExtra("isSearch", false);
        String country = getIntent().getStringExtra("country");
        String continent = getIntent().getStringExtra("continent");
        isLocating = getIntent().getBooleanExtra("isLocating", false);
        countryText.setText(country);
        titleText.setText(getString(R.string.choose_city));
        dataSource = new DistrictDataSource();
        // Loaded on the main thread, unlike the worker-thread load in SelectCountryActivity, so
        // the lists are complete before the adapter below is built.
        districts.addAll(dataSource.getCitiesOfCountry(country, continent));

        try {
            groupByLetter();
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ForeignCityAdapter(this, letters, groupedDistricts, isSearch, isLocating));
    }

    private void groupByLetter() throws BadHanyuPinyinOutputFormatCombination {
        // Same a-to-z scan as in SelectCountryActivity, but the lists are written directly because
        // this runs on the UI thread before the adapter exists. A letter is added only with a
        // non-empty group, which keeps letters and groupedDistricts the same length and in
        // alphabetical order.
        for (int i = (int)'a'; i <= (int)'z'; i++) {
            String letter = String.valueOf((char) i);
            List<DistrictBO> group = new ArrayList<>();
            for (int j = 0; j < districts.size(); j++) {
                String pinyin = PinyinUtils.toPinyin(districts.get(j).getArea_name());
                if (pinyin.startsWith(letter)) {
                    group.add(districts.get(j));
                }
            }

            if (group.size() > 0) {
                letters.add(letter);
                groupedDistricts.add(group);
            }
        }
    }


    @Override public void onBackPressed() {
        finish();
        (BaseApplication.getInstance()).removeActivity(this);
    }

    @Override protected void onDestroy() {
        // Removes this activity from the static activity list directly when present, then also
        // calls the registry's removeActivity.
        super.onDestroy();
        if(BaseApplication.mActivityList.contains(this)){
            BaseApplication.mActivityList.remove(this);
        }
        (BaseApplication.getInstance()).removeActivity(this);
    }
}
