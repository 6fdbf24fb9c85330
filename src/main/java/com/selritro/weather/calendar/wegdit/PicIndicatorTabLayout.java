/*
 * Tab layout that draws a bitmap indicator stretched horizontally along its bottom edge.
 * setIndicatorPositionFromTabPosition takes a tab position and scroll offset, reads tab bounds
 * from the internal tab strip obtained by reflection, and stores interpolated left and right
 * edges. dispatchDraw then draws the bitmap between those edges before the children. Only the
 * attribute constructor loads the bitmap, so the one-argument constructor gives a layout with no
 * picture indicator.
 */
package com.selritro.weather.calendar.wegdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.selritro.weather.R;

import java.lang.reflect.Field;

/**
 * TabLayout 图片指示器
 */
public class PicIndicatorTabLayout extends TabLayout {

    private Bitmap indicatorBitmap;
    private Paint paint = new Paint();
    /**
     * Left and right edges of the indicator in tab strip coordinates; -1 means no position yet,
     * which dispatchDraw skips.
     */
    private float indicatorLeft = -1;
    private int indicatorRight = -1;
    private int indicatorTop;
    private int mSelectedPosition = -1;
    private float positionOffset;

    public PicIndicatorTabLayout(Context context) {
        super(context);
    }

    public PicIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_tb_indicator);
        indicatorTop = (getBottom() - getTop()) - indicatorBitmap.getHeight();
    }

    public final void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
        this.mSelectedPosition = position;
        this.positionOffset = positionOffset;
        final LinearLayout tabStrip = getTabStrip();
        if (tabStrip != null) {
            int targetLeft = -1;
            int targetRight = -1;
            final View selectedTitle = tabStrip.getChildAt(mSelectedPosition);
            if (selectedTitle != null && selectedTitle.getWidth() > 0) {
                targetLeft = selectedTitle.getLeft();
                targetRight = selectedTitle.getRight();
                // Blends toward the next tab by the offset: with tab edges 0–100 and 100–220 and
                // offset 0.25, left is 0.25*100+0.75*0 = 25 and right is 0.25*220+0.75*100 = 130.
                if (positionOffset > 0 && mSelectedPosition < tabStrip.getChildCount() - 1) {
                    View nextView = tabStrip.getChildAt(mSelectedPosition + 1);
                    targetLeft = (int) (positionOffset * nextView.getLeft() + (1.0f - positionOffset) * targetLeft);
                    targetRight = (int) (positionOffset * nextView.getRight() + (1.0f - positionOffset) * targetRight);
                }
            }
            // Redraws only when an edge changes; if the tab has no width yet, both targets stay -1
            // and drawing is suppressed.
            if (targetLeft != indicatorLeft || targetRight != indicatorRight) {
                indicatorLeft = targetLeft;
                indicatorRight = targetRight;
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (indicatorBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
            // Moves to the view's height minus the bitmap height, then scales only the width: a
            // 105-pixel span over a 50-pixel-wide bitmap gives a factor of 2.1.
            canvas.translate(indicatorLeft, (getBottom() - getTop()) - indicatorBitmap.getHeight());
            Matrix matrix = new Matrix();
            float proportion = (indicatorRight - indicatorLeft) / (float) indicatorBitmap.getWidth() ;
            matrix.postScale(proportion, 1);
            canvas.drawBitmap(indicatorBitmap, matrix, paint);
        }
        canvas.restore();
        // Children are drawn after the indicator, so tab content appears on top of it.
        super.dispatchDraw(canvas);
    }

    public LinearLayout getTabStrip() {
        Field mTabStrip = null;
        try {
            // Reads TabLayout's private slidingTabIndicator field on every call; if it is absent
            // or inaccessible the error is logged and null returned, and
            // setIndicatorPositionFromTabPosition then does nothing.
            mTabStrip = TabLayout.class.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            Log.e("lpb","NoSuchFieldException of mTabStrip"+e);
        }
        LinearLayout tabStrip = null;
        if (mTabStrip != null) {
            mTabStrip.setAccessible(true);
            try {
                tabStrip = (LinearLayout) mTabStrip.get(this);
                if (null != tabStrip) {
                    tabStrip.setClipChildren(false);
                }
            } catch (IllegalAccessException e) {
                Log.e("lpb", "IllegalAccessException"+e);
            }
        }
        return tabStrip;
    }
}
