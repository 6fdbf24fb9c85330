/*
 * A ListView with a text header row and an optional text footer row that starts two kinds of load
 * through its listener. Pulling down past the top calls onRefresh. Tapping the footer calls
 * onLoadMore, and so does reaching the end of the list while auto loading is on. The refreshing
 * and loading flags block repeat calls until stopRefresh or stopLoadMore clears them, so the
 * listener has to call those when its load ends. The header and footer texts show which load is
 * running.
 */
package com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List that asks its listener to refresh when pulled down at the top and to load more from its
 * footer (tapped, or reached while auto loading is on). stopRefresh and stopLoadMore end a load.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private XListViewListener listener;
    private final TextView header;
    private final TextView footer;
    /**
     * Pull to refresh starts on, while footer loading and auto loading start off, so nothing calls
     * onLoadMore until setPullLoadEnable(true).
     */
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean autoLoad;
    private boolean refreshing;
    private boolean loading;
    /**
     * Appended to the header's refreshing text; it stays empty until setRefreshTime is called.
     */
    private String refreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context);
        footer = row(context);
        footer.setText("点击加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadMore();
            }
        });
        // The header is added in the constructor and is not selectable, so it is always the first
        // row in the list.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    private static TextView row(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        return text;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        // The footer is added only when the list has no footer yet, so calling this twice with
        // true adds it once.
        if (enable && getFooterViewsCount() == 0) addFooterView(footer, null, false);
        if (!enable) removeFooterView(footer);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("");
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("点击加载更多");
    }

    private void loadMore() {
        // Skips the call when footer loading is off, a load is already running or no listener is
        // set; loading stays true until stopLoadMore.
        if (!pullLoad || loading || listener == null) return;
        loading = true;
        footer.setText("正在加载…");
        listener.onLoadMore();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // On a touch, a negative deltaY at first visible position 0 means the content is being
        // dragged down past the top; refreshing is set before calling the listener, so one pull
        // fires one refresh.
        if (isTouchEvent && deltaY < 0 && pullRefresh && !refreshing && listener != null && getFirstVisiblePosition() == 0) {
            refreshing = true;
            header.setText("正在刷新… 上次更新 " + refreshTime);
            listener.onRefresh();
        }
        // The over-scroll is always passed on, so the list keeps its normal over-scroll behaviour
        // while a refresh starts.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Example: first 10, visible 5, total 15 gives 15 >= 15, so the last row is showing and a
        // load starts; onScroll fires often, but the loading flag keeps it to one call.
        if (autoLoad && total > 0 && first + visible >= total) loadMore();
    }
}
