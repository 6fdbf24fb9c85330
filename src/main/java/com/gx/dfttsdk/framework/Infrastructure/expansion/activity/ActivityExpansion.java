/*
 * Keeps at most one overlay at a time: each show removes the previous one first, then adds a view
 * that fills the parent. A progress overlay ignores taps. Retries reach the callback only when it
 * is an ExpansionListener. setExpansionListener, setTopOffset and hideOverlay are other names for
 * the same operations.
 */
package com.gx.dfttsdk.framework.Infrastructure.expansion.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.expansion.manager.ExpansionManager;

/**
 * Progress and no-data overlays laid over a container (by default the activity's content), below
 * a top offset. Tapping the no-data overlay hides it and reports its type through onRetry.
 */
public class ActivityExpansion {

    public interface Callback {
    }

    private final Activity activity;
    private final ViewGroup container;
    private Callback callback;
    private float offset;
    private View overlay;

    public ActivityExpansion(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setExpansionListener(Callback listener) {
        setCallback(listener);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setTopOffset(float offset) {
        setOffset(offset);
    }

    public void showProgress(float top) {
        show(new ProgressBar(activity), null, top);
    }

    public void showNoData(Object type, float top) {
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText("暂无数据，点击重试");
        show(text, type, top);
    }

    private void show(View view, final Object type, float top) {
        hide();
        // The parent is looked up on each show, so with no container it must run after
        // setContentView; without a content view, nothing is shown.
        ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null) return;
        // Only a no-data overlay carries a type, so a null type also leaves it without a tap
        // handler.
        if (type != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    onRetry(type);
                }
            });
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The larger of the per-call top and the stored offset wins: with offset 100 and top 40
        // the overlay sits 100 px down, and fractions are truncated.
        params.topMargin = (int) Math.max(top, offset);
        overlay = view;
        parent.addView(view, params);
    }

    protected void onRetry(Object type) {
        // Callback declares no methods, so a plain Callback or a null one drops the retry.
        if (callback instanceof ExpansionManager.ExpansionListener) {
            ((ExpansionManager.ExpansionListener) callback).onExpansionEvent(type);
        }
    }

    public void hideOverlay() {
        hide();
    }

    public void hide() {
        // The overlay is removed from whatever parent it has now, then forgotten, so hide does
        // nothing when no overlay is shown.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
