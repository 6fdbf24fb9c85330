/*
 * Shows the districts of one area as a vertically spaced RecyclerView list, using the area name
 * from the "area" extra, which is also shown as the header text. initData reads the extras, builds
 * the TownAdapter over the shared districts list, and starts a worker thread that queries
 * DistrictDataSource. The result is then appended and the adapter notified on the UI thread.
 * onCreate must run initViews before initData, because initData uses the views that initViews
 * finds. The activity registers itself with BaseApplication when created and removes itself on
 * back press and on destroy.
 */
package com.cyralin.weatherexpress.business.search.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.DimenUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.data.DistrictDataSource;
import com.cyralin.weatherexpress.business.search.view.adapter.TownAdapter;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
public class SelectAreaActivity extends BaseStatusBarActivity {
    private RelativeLayout rootLayout;
    private TextView cityText;
    private TownAdapter adapter;
    private RecyclerView recyclerView;
    private DistrictDataSource dataSource;
    /**
     * This list is shared by reference with the TownAdapter. Loaded districts are appended to it on
     * the UI thread before the adapter is notified, so fill it in place and never replace it.
     */
    List<DistrictBO> districts = new ArrayList<>();
    String areaName;
    /**
     * Passed unchanged to TownAdapter from the "forwhat" extra; it stays false when that extra or
     * the whole intent is missing.
     */
    private boolean forWhat = false;
    private boolean isLocating;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_town_layout);
        DimenUtils.initActivity(this);
        initViews();
        initData();
        BaseApplication.getInstance().addActivity(this);
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        configContentBellowStatusBarView(rootLayout, this);
        cityText = (TextView) findViewById(R.id.tv_city);
        recyclerView = (RecyclerView) findViewById(R.id.rc_area);

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isLocating = intent.getBooleanExtra("isLocating", false);
            areaName = intent.getStringExtra("area");
            forWhat  = intent.getBooleanExtra("forwhat", false);
        }
        cityText.setText(areaName);
        adapter = new TownAdapter(this, districts, forWhat, isLocating);
        // 5 dp converted to pixels, used by SpaceItemDecoration as the inset on every edge it
        // sets.
        int space = DimenUtils.dpToPx(5.0D);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The district lookup runs off the main thread. The list update and adapter notification
        // are posted back, because RecyclerView must be updated on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataSource = new DistrictDataSource();
                // Kept in a final local so the posted runnable can read it; the shared list itself
                // is not touched on this worker thread.
                final List<DistrictBO> loaded = dataSource.getDistrictsOfCity(areaName);
                SelectAreaActivity.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        districts.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();

    }

    @Override public void onBackPressed() {
        // Drops the activity from the BaseApplication registry as soon as it finishes; onDestroy
        // repeats the removal for exits that skip the back button.
        finish();
        (BaseApplication.getInstance()).removeActivity(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        (BaseApplication.getInstance()).removeActivity(this);
    }

    /**
     * Adds a fixed inset around each list item. With space = s, two neighbouring items end up 2s
     * apart (the upper item's bottom plus the lower item's top), while the first item gets no top
     * inset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Every item except the first also gets a top margin
            if(parent.getChildAdapterPosition(view) != 0)
                outRect.top = space;
        }
    }
}
