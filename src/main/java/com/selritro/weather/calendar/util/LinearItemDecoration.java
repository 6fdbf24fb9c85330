/*
 * Item decoration for LinearLayoutManager lists. getItemOffsets reserves a gap after each item,
 * and onDraw paints mDivider into that gap along the vertical or horizontal axis, chosen by the
 * layout manager. Both methods share dividerSize and the drawHeadDivider and drawTailDivider
 * flags. These decide whether the first item also gets a leading gap and whether the last item
 * keeps its trailing one. The drawable starts as a ShapeDrawable, and setColor replaces it with a
 * ColorDrawable.
 */
package com.selritro.weather.calendar.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritro.weather.information.util.DensityUtils;

/**
 * 适用于横向和竖向的LinearLayoutManager,不适用于瀑布流等其它布局
 * <p>
 * * 该装饰器不仅支持在每一个item下方或右边绘制divider,也支持在第一个item上方或左边绘制divider
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private boolean drawHeadDivider;
    private boolean drawTailDivider;
    /**
     * Gap thickness in pixels. The no-argument constructor keeps 20, and the other constructor
     * stores what DensityUtils.dip2px returns for the given size.
     */
    private int dividerSize=20;

    public LinearItemDecoration() {
        mDivider = new ShapeDrawable();
    }
    public LinearItemDecoration(Context context,int size) {
        dividerSize = DensityUtils.dip2px(context,size);
        mDivider = new ShapeDrawable();
    }

    /** 设置分割线颜色 */
    public final void setColor(int color) {
        // This changes only what is painted; the offsets depend on dividerSize alone.
        mDivider = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // last is an exclusive bound on the positions that get a trailing gap. With 5 items and no
        // flags, last is 4: positions 0 to 3 get dividerSize after them and position 4 gets none.
        // Each flag adds one, so with drawTailDivider last is 5 and all five items get a gap.
        int last = parent.getAdapter().getItemCount() - 1;
        if (drawTailDivider) {
            last++;
        }
        if (drawHeadDivider) {
            last++;
        }
        //我们在每一个item下方绘制了分割线
        if (isVerticalLayout(parent)) {//vertical
            // With the head flag, position 0 gets dividerSize on both sides, making room for the
            // divider drawn before it.
            if (drawHeadDivider) {
                if (parent.getChildAdapterPosition(view) < last) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(0, dividerSize, 0, dividerSize);
                    } else {
                        outRect.set(0, 0, 0, dividerSize);
                    }
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                if (parent.getChildAdapterPosition(view) < last) {
                    outRect.set(0, 0, 0, dividerSize);

                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        } else {//horizontal
            if (drawHeadDivider) {
                if (parent.getChildAdapterPosition(view) < last) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(dividerSize, 0, dividerSize, 0);
                    } else {
                        outRect.set(0, 0, dividerSize, 0);
                    }
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                if (parent.getChildAdapterPosition(view) < last) {
                    outRect.set(0, 0, dividerSize, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Any manager that is not a LinearLayoutManager, including null, is reported as not vertical,
     * so both methods take the horizontal branch.
     */
    private boolean isVerticalLayout(RecyclerView parent) {
        LinearLayoutManager layoutManager;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        } else {
            return false;
        }

        return layoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are walked, so dividers are painted for on-screen rows only. Each
        // divider spans the parent's width minus its horizontal padding.
        if (isVerticalLayout(parent)) {//vertical
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            View child;
            RecyclerView.LayoutParams params;
            int top;
            int bottom;
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts just past the child's bottom margin and adds the rounded
                // translationY, so dividers move with items that are being translated.
                top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                bottom = top + dividerSize;
                // The last adapter item skips its divider unless drawTailDivider is set.
                if (drawTailDivider || parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 1) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                if (drawHeadDivider && i == 0) {
                    // The head divider sits above the first child's top margin. Here bottom is
                    // computed above top, so the bounds are passed as (bottom, top) to keep them
                    // ascending.
                    top = child.getTop() - params.topMargin + Math.round(ViewCompat.getTranslationY(child));
                    bottom = top - dividerSize;
                    mDivider.setBounds(left, bottom, right, top);
                    mDivider.draw(c);
                }
            }
        } else {//horizontal
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            View child;
            RecyclerView.LayoutParams params;
            int left;
            int right;
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // This mirrors the vertical branch: the band starts after the right margin plus
                // the rounded translationX and is dividerSize wide.
                left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
                right = left + dividerSize;
                if (drawTailDivider || parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 1) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                if (drawHeadDivider && i == 0) {
                    // The leading divider lies left of the first child. right ends up smaller than
                    // left, so the bounds are given as (right, left).
                    left = child.getLeft() - params.leftMargin + Math.round(ViewCompat.getTranslationX(child));
                    right = left - dividerSize;
                    mDivider.setBounds(right, top, left, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }
}
