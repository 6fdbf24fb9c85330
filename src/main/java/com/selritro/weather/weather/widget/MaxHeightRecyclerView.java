/*
 * A RecyclerView whose height can be capped from layout XML. The cap is read at construction. When
 * it is positive, it replaces the parent's height spec with AT_MOST that value during measure.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.selritro.weather.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_MaxHeightRecyclerView);
        // match_parent and wrap_content come back as negative constants, which leave the cap off;
        // when the attribute is absent, the field's current value, 0, is kept.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.public_MaxHeightRecyclerView_public_maxHeight, mMaxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec){
        // A positive cap replaces the parent's spec outright, so a 300px cap limits the list to at
        // most 300px even under a larger EXACTLY spec. The one-argument constructor never reads
        // the attribute, which leaves the cap at 0.
        super.onMeasure(widthSpec, mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}
