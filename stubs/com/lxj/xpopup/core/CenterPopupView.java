// Stand-in for XPopup's (li-xiaojun, not served) CenterPopupView: the subclass's layout centred in
// the popup layer, no wider than getMaxWidth() when that is set.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends BasePopupView {
    private final FrameLayout centerContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerContainer = new FrameLayout(context);
        addView(centerContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutInflater.from(context).inflate(getImplLayoutId(), centerContainer, true);
    }

    protected abstract int getImplLayoutId();

    /**
     * Returns 0, so no width cap applies, whereas XPopup's default falls back to a share of the
     * window width.
     */
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected View getPopupContentView() {
        return centerContainer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxWidth();
        if (max > 0) centerContainer.getLayoutParams().width = Math.min(max, MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
