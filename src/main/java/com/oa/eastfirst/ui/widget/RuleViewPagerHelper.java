package com.oa.eastfirst.ui.widget;

import android.app.Activity;

/** Keeps all of a pager's pages alive, so a tab keeps its list when it is left. */
public class RuleViewPagerHelper {
    public RuleViewPagerHelper(Activity activity) {
    }

    public void attach(RuleViewPager viewPager) {
        if (viewPager.getAdapter() != null) {
            viewPager.setOffscreenPageLimit(Math.max(1, viewPager.getAdapter().getCount() - 1));
        }
    }
}
