/*
 * Menu screen that inflates me_layout and turns two of its rows into launchers: one opens
 * CityManageActivity and the other opens SettingsActivity. Both listeners are attached when the
 * activity is created.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.weather.ui.main.activity.SettingsActivity;
import com.oa.eastfirst.CityManageActivity;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.presenter.UserPresenter;
import com.cyralin.weatherexpress.R;

public class MeActivity extends BaseXINActivity {
    private UserPresenter settingsHelper;
    private View headerView;
    RelativeLayout cityManageLayout;
    private RelativeLayout settingLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.me_layout);
        initViews();
    }


    private void initViews() {
        // Both rows must exist in me_layout; otherwise findViewById returns null and the
        // setOnClickListener calls below throw NullPointerException.
        cityManageLayout=(RelativeLayout) findViewById(R.id.rl_city_manage);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);

        cityManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeActivity.this, CityManageActivity.class));
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeActivity.this, SettingsActivity.class));
            }
        });

    }
}
