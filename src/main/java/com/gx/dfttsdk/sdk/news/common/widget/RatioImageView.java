/*
 * Measures the height from the width spec's size alone, ignoring the height spec. For example, 720
 * wide gives 720*9/16 = 405 high, with integer division dropping any remainder.
 */
package com.gx.dfttsdk.sdk.news.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture as wide as it is laid out, at 16:9.
 */
public class RatioImageView extends ImageView {
    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 9 / 16);
    }
}
