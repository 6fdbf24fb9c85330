/*
 * Builds a vertical, centred pair in code, an ImageView above a TextView, both sized by default
 * layout params. Callers set the icon and label through the two getters, since no custom
 * attributes are read.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tab: an icon over its label. */
public class TopIconBottomTextView extends LinearLayout {
    private final ImageView topIcon;
    private final TextView bottomText;

    public TopIconBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        topIcon = new ImageView(context);
        bottomText = new TextView(context);
        addView(topIcon);
        addView(bottomText);
    }

    public ImageView getTop_icon() {
        return topIcon;
    }

    public TextView getBottom_text() {
        return bottomText;
    }
}
