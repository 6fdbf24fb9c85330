/*
 * The footer is one centred hint with 24 px vertical padding. The list moves it by changing the
 * hint's bottom margin, and hide and show toggle only the hint.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XListView's load-more footer: states 0 normal, 1 release to load, 2 loading; its bottom
 * margin follows the finger.
 */
public class XFooterView extends LinearLayout {
    private static final String[] HINTS = {"查看更多", "松开载入更多", "正在加载…"};
    private final TextView hintView;

    public XFooterView(Context context) {
        super(context);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(0, 24, 0, 24);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(0);
    }

    /**
     * Only 0, 1 and 2 index HINTS; any other value throws.
     */
    public void setState(int state) {
        hintView.setText(HINTS[state]);
    }

    /**
     * A negative margin clamps to 0, so getBottomMargin never returns less than 0.
     */
    public void setBottomMargin(int margin) {
        LayoutParams params = (LayoutParams) hintView.getLayoutParams();
        params.bottomMargin = Math.max(margin, 0);
        hintView.setLayoutParams(params);
    }

    public int getBottomMargin() {
        return ((LayoutParams) hintView.getLayoutParams()).bottomMargin;
    }

    /**
     * GONE takes the hint out of layout, not just out of sight.
     */
    public void hide() {
        hintView.setVisibility(GONE);
    }

    public void show() {
        hintView.setVisibility(VISIBLE);
    }
}
