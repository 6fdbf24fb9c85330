/*
 * Holds one video view taken from the ad content and sizes itself by orientation. showAsStyle
 * records the orientation and moves the view into this frame, and onMeasure reads that flag on the
 * next layout pass.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import lib.ad.mediation.core.display.AdData;
import lib.ad.mediation.core.display.cell.VideoCell;
import lib.ad.mediation.core.material.AdContent;

public class VideoMediaCell extends FrameLayout implements VideoCell {
    /**
     * Set by showAsStyle: true only for style 32, false for every other style; read in onMeasure.
     */
    private boolean portrait = false;

    public VideoMediaCell(Context context) {
        super(context);
    }

    public VideoMediaCell(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public VideoMediaCell(Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public VideoMediaCell(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
    }

    @Override
    public View getRoot() {
        return this;
    }

    // Landscape video keeps a 16:9 height; portrait video takes the given height
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both branches force EXACTLY. For example, a width of 1080 gives 1080 / 16 * 9 = 607.5,
        // truncated to 607. In portrait the parent's height size is kept but its mode is dropped,
        // so an AT_MOST limit becomes the exact height.
        super.onMeasure(widthMeasureSpec, !portrait ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / 16.0f * 9.0f), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    public void showAsStyle(int style, AdData adData, AdContent adContent) {
        View view = adContent.findView(adData.key);
        int countOfChildren = getChildCount();
        if (style == 32) {
            portrait = true;
        } else {
            portrait = false;
        }
        if (countOfChildren > 0) {
            // Clearing first keeps at most one video child, even when the same style is shown
            // again.
            removeAllViews();
        }
        if (view != null) {
            // Android refuses to add a view that still has a parent, so the view is detached from
            // wherever it was shown before.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(view, params);
        }
    }
}
