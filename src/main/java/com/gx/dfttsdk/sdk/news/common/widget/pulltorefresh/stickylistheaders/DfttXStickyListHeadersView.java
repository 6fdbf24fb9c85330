package com.gx.dfttsdk.sdk.news.common.widget.pulltorefresh.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

import com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget.XListView;

/**
 * The topic page's news list, a pull list of the SDK.
 */
public class DfttXStickyListHeadersView extends XListView {
    public DfttXStickyListHeadersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
