/*
 * Feeds a fragment pager with AlmanacModernListFragment pages and their tab titles, both given
 * together through setData. getItem and getPageTitle index the two lists by the same position. The
 * page count comes from titles alone, so the two lists must be the same length and in the same
 * order.
 */
package com.selritro.weather.calendar.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selritro.weather.calendar.fragment.AlmanacModernListFragment;

import java.util.ArrayList;
import java.util.List;

public class AlmanacModernPageAdapter extends FragmentPagerAdapter{
    List<AlmanacModernListFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public AlmanacModernPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list references as passed, so later changes to those lists show through
     * here.
     */
    public final void setData(List<AlmanacModernListFragment> fragments,List<String> titles){
        this.titles = titles;
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows titles, so fragments must hold at least as many entries for getItem to
        // succeed at every position.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
