/*
 * Builds a horizontally scrolling strip of equal-width tabs from a PagerAdapter2 and keeps it in
 * step with a ViewPager. Each page selection calls scrollToPage, which notifies OnSelectListener
 * of the new and previous tab and scrolls the selected tab to a fixed offset.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PagerIndicator extends HorizontalScrollView {

    private LinearLayout container;
    private int itemWidth = 80;
    private ViewPager viewPager;
    private PagerAdapter2 adapter;
    private int selectedIndex = -1;
    private OnSelectListener selectListener;
    private Context context;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // A HorizontalScrollView can host only one direct child, so the strip clears existing
        // children and adds a single LinearLayout.
        this.removeAllViews();

        // Replaces the default of 80 with one sixth of the display width in pixels.
        itemWidth = getScreenWidth(context) / 6;

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setAdapter(PagerAdapter2 adapter) {
        this.adapter = adapter;
        container.removeAllViews();

        // Rebuilds every tab on each call, giving each one itemWidth and full height.
        for (int i = 0; i < this.adapter.getCount(); ++i) {
            container.addView(this.adapter.getView(i), new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Adds a new listener on every call; only onPageSelected acts.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollToPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void scrollToPage(final int page) {
        if (selectListener != null) {
            // The new tab is reported before the old one is deselected. Selecting the same page
            // twice therefore ends with that tab deselected.
            selectListener.onItemSelected(page, container.getChildAt(page));

            if (selectedIndex >= 0) {
                selectListener.onItemDeselected(selectedIndex, container.getChildAt(selectedIndex));
            }
        }
        // 当view没有初始化完成的时候，getWidth()为0
        if (getWidth() == 0 && page > 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Puts the tab's center a quarter of the screen from the left edge. Example:
                    // screen 1080, itemWidth 180, page 4 gives 720 + 90 − 270 = 540.
                    scrollTo(itemWidth * page + itemWidth / 2 - getScreenWidth(context) / 4, 0);
                }
            });
        } else {
            scrollTo(itemWidth * page + itemWidth / 2 - getScreenWidth(context) / 4, 0);
        }

        this.selectedIndex = page;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public interface PagerAdapter2 {
        int getCount();

        View getView(int position);
    }

    public interface OnSelectListener {
        void onItemSelected(int position, View view);

        void onItemDeselected(int position, View view);
    }

}
