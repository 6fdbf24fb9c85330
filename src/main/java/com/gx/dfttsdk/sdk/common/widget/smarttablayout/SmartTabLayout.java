/*
 * A horizontal scroll strip of TextView tabs, built from a ViewPager adapter's page count and page
 * titles. The titles and subtitles lists match the strip's children index for index. The title and
 * subtitle setters edit those lists, then refresh rewrites every tab's text from them. Tapping a
 * tab moves the pager and tells the click listener. A page selected in the pager marks its tab and
 * centers it. setViewPager has to be called first, because the lists and the tabs stay empty until
 * then.
 */
package com.gx.dfttsdk.sdk.common.widget.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs, one per page of a ViewPager (its page titles, each with an optional
 * subtitle); a tap selects the page and is reported to the tab click listener.
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * The scroll view's only child; each tab is a child of this strip, in page order.
     */
    private final LinearLayout strip;
    private final List<String> titles = new ArrayList<>();
    private final List<String> subtitles = new ArrayList<>();
    private OnTabClickListener tabClickListener;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setViewPager(final ViewPager pager) {
        strip.removeAllViews();
        titles.clear();
        subtitles.clear();
        // A pager with no adapter gives zero tabs.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null page title is stored as an empty string.
            titles.add(title == null ? "" : title.toString());
            // Each tab starts with a null subtitle, which refresh shows as the title alone.
            subtitles.add(null);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 20, 30, 20);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a per-tab final copy of the loop index, so each tab moves the
                    // pager to its own page.
                    pager.setCurrentItem(position);
                    if (tabClickListener != null) tabClickListener.onTabClick(position);
                }
            });
            strip.addView(tab);
        }
        // Detaches this strip from any earlier pager, so a replaced pager no longer marks tabs
        // here; on the first call viewPager is still null.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager = pager;
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Marks and centers the tab of the page the pager just selected.
                setTabSelected(-1, position);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // New tabs have no text until refresh writes the titles into them.
        refresh();
    }

    /** Marks the tab at selected and scrolls it into view; old is the tab selected before. */
    public void setTabSelected(int old, int selected) {
        // Only the tab at selected is marked; every other tab is cleared, and an index out of
        // range clears them all.
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setSelected(i == selected);
        View tab = strip.getChildAt(selected);
        // Centers the tab. Example: tab left 400, tab width 100, view width 500 gives 400 - (500 -
        // 100) / 2 = 200, so the view shows 200 to 700 and the tab's middle, 450, sits in the
        // center; a missing tab means no scroll.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    public void setTitles(List<String> newTitles) {
        // Only indices present in both lists are replaced; extra new titles are dropped, and a
        // shorter list leaves the later tabs as they were.
        for (int i = 0; i < newTitles.size() && i < titles.size(); i++) titles.set(i, newTitles.get(i));
        refresh();
    }

    public void setSubtitles(List<String> newSubtitles) {
        for (int i = 0; i < newSubtitles.size() && i < subtitles.size(); i++) subtitles.set(i, newSubtitles.get(i));
        refresh();
    }

    /** Renames the tab titled source. */
    public void setTabText(String source, String value) {
        // Matches the first tab with an equal title, so with duplicate titles only the first is
        // renamed; an unknown source changes nothing, but refresh still runs.
        int i = titles.indexOf(source);
        if (i >= 0) titles.set(i, value);
        refresh();
    }

    public void setTabSubtext(String source, String value) {
        // The tab is found by its current title, and its subtitle is set.
        int i = titles.indexOf(source);
        if (i >= 0) subtitles.set(i, value);
        refresh();
    }

    private void refresh() {
        // A subtitle goes on a second line under the title.
        for (int i = 0; i < strip.getChildCount(); i++) {
            String sub = subtitles.get(i);
            ((TextView) strip.getChildAt(i)).setText(sub == null ? titles.get(i) : titles.get(i) + "\n" + sub);
        }
    }
}
