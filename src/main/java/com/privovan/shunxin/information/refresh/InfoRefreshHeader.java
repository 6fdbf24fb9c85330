/*
 * Provides a pull-to-refresh header for the SmartRefreshLayout library that shows a centered icon
 * and a title line from an inflated layout. The refresh layout drives it through callbacks.
 * onStateChanged shows the icon and a hint when a downward pull starts, onStartAnimator spins the
 * icon while refreshing, and onFinish stops and hides the icon. All other callbacks are left
 * empty. Visibility and text are the only state shared between these callbacks, so whatever
 * onFinish leaves stays until the next pull.
 */
package com.privovan.shunxin.information.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privovan.shunxin.R;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class InfoRefreshHeader extends LinearLayout implements RefreshHeader {

    private View headerView;
    /**
     * Loaded once in initView and reused for every refresh, so starting it again simply restarts
     * the same rotation.
     */
    private Animation rotateAnimation;
    private View placeholderView;

    public InfoRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public InfoRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InfoRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ImageView iconView;
    private TextView titleView;
    /**
     * Shared by all three constructors, so the child views and the animation exist before the
     * refresh layout calls any callback.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // With a null parent the layout's root layout_* attributes are dropped, and addView gives
        // it default wrap-content parameters, which setGravity then centers.
        headerView = LayoutInflater.from(context).inflate(R.layout.refresh_header_for_info, null);
        addView(headerView);

        iconView = headerView.findViewById(R.id.srl_classics_icon);
        titleView = headerView.findViewById(R.id.srl_classics_title);
        iconView.getDrawable();
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        // A linear interpolator keeps the spin speed constant, so repeated cycles join without
        // easing at each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Runs when the refresh itself begins, after the pull is released, and keeps the icon rotating
     * until onFinish clears the animation.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout,
                                     int height, int maxDragHeight) {
        if (rotateAnimation != null) {
            iconView.startAnimation(rotateAnimation);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Translate makes the header move down together with the content instead of staying fixed
     * behind it.
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * Color theming, initialization, release, drag progress and horizontal drag are all ignored;
     * the header reacts only to state changes, start and finish.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel,
                              int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height,
                            int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // 下拉刷新状态
        switch (newState) {
            // Only this state is handled, so the icon hidden by onFinish becomes visible again
            // only when a new pull begins.
            case PullDownToRefresh:
                // 显示图标和提示文字
                iconView.setVisibility(View.VISIBLE);
                titleView.setText("下拉可以刷新");
                break;
        }
    }

    /**
     * On failure the title keeps its previous text; on success it is cleared. The returned 0 is
     * the delay the refresh layout waits before retracting the header.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        iconView.clearAnimation();
        iconView.setVisibility(View.GONE);
        if (success) {
            titleView.setText("");
        }
        return 0;
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means horizontal drag is not supported, so onHorizontalDrag is expected
        // to do nothing.
        return false;
    }

}
