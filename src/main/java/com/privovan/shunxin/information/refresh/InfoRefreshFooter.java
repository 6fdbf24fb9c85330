/*
 * A load-more footer for SmartRefreshLayout that inflates its own layout with a progress bar and a
 * title. It shows a loading state while the user pulls up and a finished state when loading ends.
 * The refresh layout calls onInitialized, where automatic load-more is turned off, then
 * onStateChanged as the pull moves through states, and onFinish when the load completes. Several
 * other callbacks are left empty, so drag progress, colors and horizontal drag have no visual
 * effect.
 */
package com.privovan.shunxin.information.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privovan.shunxin.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class InfoRefreshFooter extends LinearLayout implements RefreshFooter {
    private final TextView titleText;
    private final ProgressBar progressBar;

    public InfoRefreshFooter(Context context) {
        this(context, null);
    }

    public InfoRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public InfoRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Inflating with this view as the root places the layout's children inside this
        // LinearLayout. The title id comes from the adlibrary module's R class, while the layout
        // and progress ids come from the app's.
        View rootView = View.inflate(context, R.layout.refresh_footer_info, this);
        titleText = rootView.findViewById(com.melrivik.adlibrary.R.id.tv_title);
        progressBar = rootView.findViewById(R.id.progress);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only None and PullUpToLoad change the view; any other state leaves it as it is. The
        // finished text set by onFinish therefore stays visible until the footer returns to None.
        switch (newState) {
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(VISIBLE);
                titleText.setText("正在加载...");
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        titleText.setText("加载完成");
        // The returned value is the delay in milliseconds before the layout retracts the footer; 0
        // retracts it at once.
        return 0;
    }

    @Override public boolean isSupportHorizontalDrag() { return false; }
    @Override public boolean setNoMoreData(boolean noMoreData) { return false; }
    @Override public void setPrimaryColors(int... colors) {}
    /**
     * With auto load-more off, loading starts only from a pull-up gesture, not when the list
     * merely scrolls to its end.
     */
    @Override public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        kernel.getRefreshLayout().setEnableAutoLoadMore(false);
    }
    @Override public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}
    @Override public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }
    @Override public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }
    @Override public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
