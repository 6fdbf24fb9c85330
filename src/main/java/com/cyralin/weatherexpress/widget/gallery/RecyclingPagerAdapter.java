/*
 * Pages are views from getView. Each view is added to the pager and doubles as the page key that
 * isViewFromObject compares by identity.
 */
package com.cyralin.weatherexpress.widget.gallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;

/**
 * A pager adapter that builds pages like a list adapter, reusing the views of removed pages.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ArrayDeque<View> scrap = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when no removed view is waiting, so getView must build a fresh view for
        // a null convertView.
        View view = getView(position, scrap.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removed views are kept, with no limit, for the next instantiateItem to reuse.
        scrap.push((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
