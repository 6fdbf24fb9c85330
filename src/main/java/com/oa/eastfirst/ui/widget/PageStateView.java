package com.oa.eastfirst.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.view.PullToRefreshView;

/** A news page's state over its list: a tip at the top (a failed refresh …) and the end of a pull. */
public class PageStateView {
    private final RelativeLayout root;
    private final TextView tipView;

    public PageStateView(Activity activity, RelativeLayout root) {
        this.root = root;
        tipView = new TextView(activity);
        tipView.setGravity(Gravity.CENTER);
        tipView.setBackgroundColor(0xCC4A9DF0);
        tipView.setTextColor(Color.WHITE);
        tipView.setPadding(0, 12, 0, 12);
        tipView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(tipView, params);
    }

    public void showTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
        tipView.bringToFront();
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    /** Ends the pull to refresh of the page's list. */
    public void stopRefreshing() {
        View refresh = root.findViewById(R.id.refresh_layout);
        if (refresh instanceof PullToRefreshView) {
            ((PullToRefreshView) refresh).stopRefreshing();
        }
    }
}
