/*
 * Serves as the load-more footer for a SmartRefreshLayout list. It inflates a title and a progress
 * bar, and the layout drives them through its callbacks. onStateChanged shows the spinner and the
 * loading text when the layout goes idle or a pull-up starts. onFinish hides the spinner and shows
 * the completion text, so these two callbacks take turns on the same two views. Several of the
 * other callbacks are empty.
 */
package com.selritro.weather.information.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.selritro.weather.R;

public class InfoRefreshFooter extends LinearLayout implements RefreshFooter {
    private final TextView titleView;
    private final ProgressBar progressBar;

    public InfoRefreshFooter(Context context) {
        this(context, null, 0);
    }

    public InfoRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The footer layout is inflated straight into this LinearLayout, so root is this view and
        // both lookups search its new children.
        final View root = View.inflate(context, R.layout.refresh_footer_info, this);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        progressBar = (ProgressBar) root.findViewById(com.cyralin.weatherexpress.R.id.progress);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.bhS;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public final void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        kernel.rJ().Z(false);
    }

    @Override
    public final void b(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Runs when loading ends, whether it succeeded or not. The spinner is set to GONE so it takes
     * no space, and the title switches to the completion text. The next None or PullUpToLoad state
     * restores both.
     */
    @Override
    public final int onFinish(RefreshLayout layout, boolean success) {
        progressBar.setVisibility(GONE);
        titleView.setText("加载完成");
        return 0;
    }

    @Override
    public final void a(RefreshLayout refreshLayout, int oldOffset, int offset) {

    }

    @Override
    public final boolean setNoMoreData(boolean isDragging) {
        return false;
    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public final void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None is included so the footer is put back into its loading look as soon as the
            // layout returns to idle, before the next pull-up reveals it.
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(VISIBLE);
                titleView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

}
