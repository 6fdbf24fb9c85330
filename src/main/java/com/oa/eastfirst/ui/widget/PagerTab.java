/*
 * Creates one fixed-width TextView per entry in the list, titled from the pager's adapter, and a
 * tap on each tab moves the pager to its page. It registers its own page-change listener on the
 * pager to recolour the tabs. All three callbacks are passed on to the listener set through
 * setOnPageChangeListener, if any. Only the list's size is used.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** A strip of the pager's page titles: the current one highlighted, a tap shows its page. */
public class PagerTab extends HorizontalScrollView {
    private final LinearLayout tabs;
    /**
     * The tap handlers read this field, so a tap always goes to the pager from the latest
     * setViewPager call.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    /**
     * tabWidth is the width of each tab in pixels. If the pager has no adapter yet, the tabs get
     * empty titles.
     */
    public void setViewPager(ViewPager pager, List<?> pages, int tabWidth) {
        viewPager = pager;
        tabs.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(pager.getAdapter() == null ? "" : pager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                // The forwarded listener is read at callback time, so it may be set before or
                // after setViewPager.
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        // The pager does not report its current page on registration, so that page is highlighted
        // here.
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0xFFA0A0A0);
        }
    }
}
