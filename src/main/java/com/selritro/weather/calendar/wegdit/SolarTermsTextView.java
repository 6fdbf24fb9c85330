/*
 * Text view whose every constructor applies the fonts/lingdong.ttf typeface from the app assets,
 * except in the layout editor. The typeface is created anew for each instance, and errors while
 * loading it are not caught here.
 */
package com.selritro.weather.calendar.wegdit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SolarTermsTextView extends AppCompatTextView {

    public SolarTermsTextView(Context context) {
        super(context);
        init();
    }

    public SolarTermsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SolarTermsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/lingdong.ttf"));
        }
    }
}
