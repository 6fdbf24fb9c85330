/*
 * Creates a plain ListView as the base's wrapped view and passes the adapter and scroll listener
 * on to it.
 */
package com.oa.eastfirst.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that refreshes on a pull from its top. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on, so XML attributes apply to the wrapper and not to the list.
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // Ready only when row 0 is first and its top is not scrolled above the edge. For example,
        // a first row with top -5 is partly hidden, so a pull scrolls the list instead. An empty
        // list counts as ready.
        return refreshableView.getFirstVisiblePosition() == 0
                && (refreshableView.getChildCount() == 0 || refreshableView.getChildAt(0).getTop() >= 0);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }
}
