/*
 * Feeds a fragment pager with AlmanacModernListFragment pages and their tab titles, taken from two
 * parallel lists given to setFragmentsAndTitles. Page i shows fragments[i] under titles[i].
 */
package com.cyralin.weatherexpress.calendar.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selritro.weatherexpress.calendar.fragment.AlmanacModernListFragment;

import java.util.ArrayList;
import java.util.List;

public class AlmanacModernPageAdapter extends FragmentPagerAdapter {

    /**
     * Both lists start empty, so the pager has zero pages until setFragmentsAndTitles is called.
     */
    List<AlmanacModernListFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public AlmanacModernPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's lists by reference. They must be the same length, because the page count
     * comes from titles while the pages come from fragments.
     */
    public final void setFragmentsAndTitles(List<AlmanacModernListFragment> fragments,
                                      List<String> titles){
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
