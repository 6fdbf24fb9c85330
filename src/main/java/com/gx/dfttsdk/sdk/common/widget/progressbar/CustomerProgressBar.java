/*
 * Manages a full-screen loading overlay added to an activity's content frame when the object is
 * constructed. NORMAL builds a large platform ProgressBar centred in a match-parent container.
 * Every other type inflates a layout whose root holds three sub-views, and the type decides which
 * of them is shown. show reveals the overlay and swallows every touch, while showCancelable can
 * instead hide it on touch. For a given instance, only one of layoutView and progressContainer is
 * ever set, and each method branches on which one exists.
 */
package com.gx.dfttsdk.sdk.common.widget.progressbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gx.dfttsdk.framework.log.LogUtils;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.common.widget.loadingview.LoadingIndicatorView;

public class CustomerProgressBar {
    protected static final String TAG = CustomerProgressBar.class.getSimpleName();
    private Activity activity;
    private FrameLayout progressContainer;
    private ProgressBar progressBar;
    private View layoutView;
    private LoadingIndicatorView loadingIndicatorView;
    private FrameLayout contentLayout;
    /**
     * Default used when no type, or null, is passed.
     */
    private ProgressBarEnum progressBarType = ProgressBarEnum.BALL_CLIP_ROTATE_INDICATOR;
    private View noneView;
    private View normalProgressView;

    /**
     * Constructing attaches a view to the activity at once, so every instance adds its own overlay
     * to the content frame.
     */
    public CustomerProgressBar(Activity activity) {
        this.activity = activity;
        initProgressBar(activity, progressBarType);
    }

    public CustomerProgressBar(Activity activity, ProgressBarEnum progressBarType) {
        this.activity = activity;
        if (progressBarType != null) {
            this.progressBarType = progressBarType;
        }
        initProgressBar(this.activity, this.progressBarType);
    }

    public enum ProgressBarEnum {
        NONE,//不加载
        NORMAL,//Normal加载
        BALL_LINE_INDICATOR,//球线加载
        BALL_CLIP_ROTATE_INDICATOR//旋转加载
    }

    /**
     * NORMAL is the only type that builds the ProgressBar; NONE and both ball types inflate the
     * layout.
     */
    private void initProgressBar(Activity activity, ProgressBarEnum progressBarTypeEnum) {
        switch (progressBarTypeEnum) {
            case NORMAL:
                createProgressBar();
                break;
            case NONE:
                inflateLayoutView();
                break;
            case BALL_LINE_INDICATOR:
                progressBarType = ProgressBarEnum.BALL_LINE_INDICATOR;
                inflateLayoutView();
                break;
            case BALL_CLIP_ROTATE_INDICATOR:
                progressBarType = ProgressBarEnum.BALL_CLIP_ROTATE_INDICATOR;
                inflateLayoutView();
                break;
        }
    }

    /**
     * Inflated without a parent, so the match-parent params are set here, before the layout is
     * added over the whole content area.
     */
    private void inflateLayoutView() {
        contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        layoutView = View.inflate(activity, R.layout.dftt_view_circularprogress, null);
        loadingIndicatorView = (LoadingIndicatorView) layoutView.findViewById(R.id.liv_progress);
        noneView = layoutView.findViewById(R.id.none);
        normalProgressView = layoutView.findViewById(R.id.rl_liv_normal_progress);
        resetIndicators(progressBarType);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutView.setLayoutParams(layoutParams);
        contentLayout.addView(layoutView);
    }

    /**
     * The bar starts GONE inside a visible container. show later makes both visible and attaches
     * the touch listener.
     */
    private ProgressBar createProgressBar() {
        contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        progressBar.setVisibility(View.GONE);
        progressBar.setLayoutParams(layoutParams);

        progressContainer = new FrameLayout(activity);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        progressContainer.setLayoutParams(layoutParams);

        progressContainer.addView(progressBar);
        contentLayout.addView(progressContainer);

        return progressBar;
    }

    /**
     * Every handled type leaves the root VISIBLE and all three sub-views GONE, so nothing is drawn
     * until show picks one.
     */
    private void resetIndicators(ProgressBarEnum progressBarType) {
        layoutView.setVisibility(View.VISIBLE);
        switch (progressBarType) {
            case NONE:
                loadingIndicatorView.setVisibility(View.GONE);
                normalProgressView.setVisibility(View.GONE);
                noneView.setVisibility(View.GONE);
                break;
            case BALL_LINE_INDICATOR:
                noneView.setVisibility(View.GONE);
                loadingIndicatorView.setVisibility(View.GONE);
                normalProgressView.setVisibility(View.GONE);
                break;
            case BALL_CLIP_ROTATE_INDICATOR:
                noneView.setVisibility(View.GONE);
                loadingIndicatorView.setVisibility(View.GONE);
                normalProgressView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each type toggles the root together with one child: NONE uses noneView, BALL_LINE_INDICATOR
     * uses loadingIndicatorView, and BALL_CLIP_ROTATE_INDICATOR uses normalProgressView. NORMAL
     * matches no case and has no layoutView to reach here.
     */
    private void setIndicatorVisible(ProgressBarEnum progressBarType, boolean visible) {
        switch (progressBarType) {
            case NONE:
                if (visible) {
                    layoutView.setVisibility(View.VISIBLE);
                    noneView.setVisibility(View.VISIBLE);
                } else {
                    noneView.setVisibility(View.GONE);
                    layoutView.setVisibility(View.GONE);
                }
                break;
            case BALL_LINE_INDICATOR:
                if (visible) {
                    layoutView.setVisibility(View.VISIBLE);
                    loadingIndicatorView.setVisibility(View.VISIBLE);
                } else {
                    loadingIndicatorView.setVisibility(View.GONE);
                    layoutView.setVisibility(View.GONE);
                }
                break;
            case BALL_CLIP_ROTATE_INDICATOR:
                if (visible) {
                    layoutView.setVisibility(View.VISIBLE);
                    normalProgressView.setVisibility(View.VISIBLE);
                } else {
                    normalProgressView.setVisibility(View.GONE);
                    layoutView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 显示
     */
    public void show() {

        if (layoutView != null) {
            setIndicatorVisible(progressBarType, true);
            setTouchBlocking(layoutView);
        } else if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            setTouchBlocking(progressContainer);
        }
    }

    /**
     * 显示
     */
    public void showCancelable(boolean softKeyCancel) {

        // Both branches are checked independently, but since only one of the two views exists,
        // only one of them runs.
        if (layoutView != null) {
            setIndicatorVisible(progressBarType, true);
            setTouchDismissable(layoutView, softKeyCancel);
        }

        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            setTouchDismissable(progressContainer, softKeyCancel);
        }

    }

    /**
     * 阻止点击
     */
    private void setTouchBlocking(View v) {
        // Consuming every touch keeps the views beneath from reacting while the overlay shows.
        // After hide, the listener stays attached, but a GONE view receives no touches.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * 点击取消
     */
    private void setTouchDismissable(View v, final boolean dismissOnTouch) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Any touch, down included, hides the overlay when dismissOnTouch is true. With
                // false, touches are still swallowed and the overlay stays.
                if (dismissOnTouch) {
                    if (isShowing())
                        hide();
                }

                return true;
            }
        });
    }

    /**
     * 隐藏
     */
    public void hide() {

        // Leaves the touch listeners in place. Making the views GONE is what stops them from
        // catching touches.
        if (layoutView != null) {
            setIndicatorVisible(progressBarType, false);
        }

        if (progressContainer != null) {
            progressBar.setVisibility(View.GONE);
            progressContainer.setVisibility(View.GONE);
        }

    }

    /**
     * For the inflated overlay, only the root's visibility is checked. So right after
     * construction, when resetIndicators has left the root VISIBLE, this returns true. For NORMAL,
     * the bar's visibility decides. With neither view present, it returns false.
     */
    public boolean isShowing() {
        boolean showing = true;
        if (layoutView != null) {
            showing = layoutView.getVisibility() == View.VISIBLE;
            LogUtils.d(TAG + ">>layoutView--flag>>" + showing);
        } else if (progressBar != null) {
            showing = progressBar.getVisibility() == View.VISIBLE;
            LogUtils.d(TAG + ">>progressBar--flag>>" + showing);
        } else {
            LogUtils.d(TAG + ">>flag>>false");
            showing = false;
        }
        return showing;
    }

}
