/*
 * A text view that, when inflated from XML, reads an optional font path attribute and loads that
 * file from the app's assets as its typeface. The one-argument constructor skips this. Both XML
 * constructors go through applyAttributes, which skips loading in the layout editor and keeps the
 * default typeface when loading throws.
 */
package app.ui.weather.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.privovan.shunxin.R;

public class LunarTextView extends AppCompatTextView {
    public LunarTextView(Context context) {
        super(context, null);
    }

    public LunarTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        applyAttributes(context, attrs);
    }

    public LunarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LunarTextView);

        try {
            // The attribute is read as an asset path for a typeface.
            String assetPath = array.getString(R.styleable.LunarTextView_lunarFontPath);

            if (!TextUtils.isEmpty(assetPath)) {
                if (!isInEditMode()) {
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
                }
            }
        } catch (Exception e) {
        }
        // Runs after the try block, so the TypedArray is recycled whether or not the font load
        // threw.
        array.recycle();
    }
}
