/*
 * Callbacks an XListView makes when a pull refresh or a load-more starts.
 */
package com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget;

public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
