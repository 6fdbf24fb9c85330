// Stand-in for the WSS ad-mediation SDK (closed, not served): the view an ad material is shown in;
// inflates the subclass's layout into itself; WssRenderUtils shows a material in it.
package com.wss.bbb.e.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseMaterialView extends FrameLayout {

    public BaseMaterialView(Context context) {
        this(context, null);
    }

    public BaseMaterialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    /** The layout inflated into this view when it is built. */
    public abstract int getLayoutId();

    /** The view that closes the ad, or null when the layout has none. */
    public View getCloseView() {
        return null;
    }
}
