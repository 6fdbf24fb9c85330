/*
 * Shows the cities of one province in a grid and opens the district list for the tapped city.
 * initData reads the "province" and "forwhat" extras and loads the cities synchronously on the
 * main thread. It hands the same districts list to CityGridAdapter, so grid positions index that
 * list directly. A tap starts SelectAreaActivity with the city name and relays the flags that
 * screen reads.
 */
package com.cyralin.weatherexpress.business.search.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.DimenUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.data.DistrictDataSource;
import com.cyralin.weatherexpress.business.search.view.adapter.CityGridAdapter;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
public class SelectCityActivity extends BaseStatusBarActivity
        implements AdapterView.OnItemClickListener {
    private RelativeLayout rootLayout;
    private CityGridAdapter adapter;
    private GridView gridView;
    private TextView provinceText;
    List<DistrictBO> districts = new ArrayList<>();
    String province;
    private boolean forWhat = false;
    private DistrictDataSource dataSource;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_area_layout);
        DimenUtils.initActivity(this);
        initViews();
        initData();
        BaseApplication.getInstance().addActivity(this);
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        configContentBellowStatusBarView(rootLayout, this);
        gridView = (GridView) findViewById(R.id.gridView_city);
        provinceText = (TextView) findViewById(R.id.tv_province);
        gridView.setOnItemClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        province = intent.getStringExtra("province");
        forWhat = intent.getBooleanExtra("forwhat", false);
        dataSource = new DistrictDataSource();
        // Filled before the adapter is created, so the grid needs no later notify call.
        districts.addAll(dataSource.getCitiesOfProvince(province));
        adapter = new CityGridAdapter(this, districts, true);
        gridView.setAdapter(adapter);
        provinceText.setText(province);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SelectAreaActivity.class);
        // position comes from the grid over this same list, so it picks the tapped city; its area
        // name becomes the "area" extra that SelectAreaActivity loads districts for.
        intent.putExtra("area", districts.get(position).getArea_name());
        intent.putExtra("forwhat", forWhat);
        // isLocating is not kept in a field here; it is read from this activity's own intent on
        // each tap and passed on unchanged.
        intent.putExtra("isLocating", getIntent().getBooleanExtra("isLocating", false));
        startActivity(intent);
    }

    @Override public void onBackPressed() {
        // Drops the activity from the BaseApplication registry as it finishes; onDestroy repeats
        // the removal for other exits.
        finish();
        (BaseApplication.getInstance()).removeActivity(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        (BaseApplication.getInstance()).removeActivity(this);
    }
}
