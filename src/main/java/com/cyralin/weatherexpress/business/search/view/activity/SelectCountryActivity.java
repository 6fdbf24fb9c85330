/*
 * Lists the countries of one continent for CountryAdapter, grouped under the first letter of each
 * name's pinyin. loadDistricts reads the extras and attaches the adapter to the still-empty
 * letters and groupedDistricts lists. It then loads and groups the countries on a worker thread.
 * Each non-empty group is added to both lists on the UI thread, and a final notify refreshes the
 * view.
 */
package com.cyralin.weatherexpress.business.search.view.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.PinyinUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.data.DistrictDataSource;
import com.cyralin.weatherexpress.business.search.view.adapter.CountryAdapter;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 国外城市 --> 国家
 */
public class SelectCountryActivity extends BaseStatusBarActivity {
    private String continent;
    /**
     * Raw result of the continent query; only the worker thread writes it, and the adapter never
     * reads it.
     */
    List<DistrictBO> districts = new ArrayList<>();
    /**
     * Read by CountryAdapter at the same indices as letters: letters.get(k) heads
     * groupedDistricts.get(k), so both must grow together.
     */
    List<List<DistrictBO>> groupedDistricts = new ArrayList<>();
    List<String> letters = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout rootLayout;
    DistrictDataSource dataSource;
    private CountryAdapter adapter;
    private boolean forWhat = false;
    private boolean isLocating;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_country_layout);
        DimenUtils.initActivity(this);
        initViews();
        loadDistricts();
        BaseApplication.getInstance().addActivity(this);
    }

    private void loadDistricts() {
        Intent intent = getIntent();
        if (intent != null) {
            continent = intent.getStringExtra("continent");
            forWhat = intent.getBooleanExtra("forwhat", false);
            isLocating = getIntent().getBooleanExtra("isLocating", false);
        }
        // The adapter is bound to the shared lists before any data exists, so the screen starts
        // empty and fills when the worker's posted updates run.
        adapter = new CountryAdapter(this, letters, groupedDistricts, forWhat, isLocating);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataSource = new DistrictDataSource();
                districts.addAll(dataSource.getCountriesOfContinent(continent));
                try {
                    SelectCountryActivity.this.groupByLetter();
                    // runOnUiThread from a worker posts to the main queue in order, so this notify
                    // runs after every group addition posted inside groupByLetter.
                    SelectCountryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }

            }
        }).start();


    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        recyclerView = (RecyclerView) findViewById(R.id.rcView);
        configContentBellowStatusBarView(rootLayout, this);
    }

    private void groupByLetter() throws BadHanyuPinyinOutputFormatCombination {
        // Checks all 26 lowercase letters and converts every name to pinyin once per letter, so n
        // countries cost 26·n conversions. A name whose pinyin starts outside a to z lands in no
        // group. Example: pinyin values starting with f and b give letters [b, f], in alphabetical
        // order.
        for (int i = (int)'a'; i <= (int)'z'; i++) {
            final String letter = String.valueOf((char) i);
            final List<DistrictBO> group = new ArrayList<>();
            for (int j = 0; j < districts.size(); j++) {
                String pinyin = PinyinUtils.toPinyin(districts.get(j).getArea_name());
                if (pinyin.startsWith(letter)) {
                    group.add(districts.get(j));
                }
            }

            // Empty letters are skipped, which keeps the two lists the same length. The shared lists
            // are only changed on the UI thread, where the adapter reads them.
            if (group.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        letters.add(letter);
                        groupedDistricts.add(group);
                    }
                });
            }
        }
    }

    @Override public void onBackPressed() {
        finish();
        (BaseApplication.getInstance()).removeActivity(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if(BaseApplication.mActivityList.contains(this)){
            BaseApplication.mActivityList.remove(this);
        }
        (BaseApplication.getInstance()).removeActivity(this);
    }
}
