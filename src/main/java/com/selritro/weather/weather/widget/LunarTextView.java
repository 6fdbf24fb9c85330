/*
 * A text view that loads its typeface from an asset path given as the first attribute of its
 * styleable. An empty path, or running in the layout editor, keeps the default font.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selritro.weather.R;

public class LunarTextView  extends AppCompatTextView {
    public LunarTextView(Context context) {
        super(context,null);
    }

    public LunarTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LunarTextView);
        // Any failure, such as a missing asset, is swallowed and leaves the default typeface.
        try {
            String fontPath = null;
            fontPath = typedArray.getString(0);
            if (!TextUtils.isEmpty(fontPath) && !isInEditMode()) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            }
        } catch (Exception e) {
        }
        typedArray.recycle();
    }

    public LunarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Ignores defStyleAttr and delegates to the two-argument constructor, so the style
        // attribute is always textViewStyle.
        this(context, attrs);
    }
}
