/*
 * The header holds a container whose height starts at 0 and grows through setVisibleHeight as the
 * list is pulled. The container's bottom gravity keeps the 120 px hint row at the revealed edge,
 * so the row shows from below first.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;

/**
 * XListView's pull-down header: states 0 pull, 1 release, 2 refreshing; its visible height
 * follows the finger.
 */
public class WeatherHeaderView extends LinearLayout {
    private static final String[] HINTS = {"下拉刷新", "松开刷新", "正在刷新…"};
    private final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView hintView;

    public WeatherHeaderView(Context context) {
        super(context);
        container = new LinearLayout(context);
        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.header_content);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        hintView = new TextView(context);
        row.addView(progressBar, new LayoutParams(60, 60));
        row.addView(hintView);
        content.addView(row, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 120));
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.BOTTOM);
        // Height 0 hides the header until the list sets a visible height.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(0);
    }

    /**
     * state indexes HINTS, so only 0, 1 and 2 are valid, and any other value throws
     * ArrayIndexOutOfBoundsException. The spinner shows only while refreshing.
     */
    public void setState(int state) {
        hintView.setText(HINTS[state]);
        progressBar.setVisibility(state == 2 ? VISIBLE : GONE);
    }

    /**
     * A negative height from an upward drag is clamped to 0, and setLayoutParams triggers the
     * relayout.
     */
    public void setVisibleHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = Math.max(height, 0);
        container.setLayoutParams(params);
    }

    /**
     * Returns the last height set, which is 0 before any pull.
     */
    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }
}
