/*
 * Text view that applies a custom typeface whose asset path is read from the LunarTextView
 * styleable attribute. Nothing is loaded in the layout editor, when the attribute is empty, or
 * from the one-argument constructor, and any loading failure is swallowed, leaving the default
 * font.
 */
package com.selritro.weather.calendar.wegdit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selritro.weather.R;

/**
 * 自定义Typeface字体
 */
public class LunarTextView extends AppCompatTextView {

    public LunarTextView(Context context) {
        super(context, null);
    }


    public LunarTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LunarTextView);
        String font = null;
        try {
            font = ta.getString(0);
            if (!TextUtils.isEmpty(font) && !isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), font);
                setTypeface(typeface);
            }
        } catch (Exception e) {
        }

        ta.recycle();
    }

    /**
     * defStyleAttr is ignored; the two-argument constructor always passes the platform text view
     * style.
     */
    public LunarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }
}
