/*
 * FragmentPagerAdapter whose pages and tab titles come directly from caller-owned lists, with each
 * title taken from TitleInfo.getName. The four-argument constructor clears the manager's fragment
 * list before use. getItemPosition always reports POSITION_NONE, so notifyDataSetChanged makes the
 * pager rebuild every page.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

/**
 * 新闻viewpager
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private ArrayList<BaseFragment> fragments;
    private ArrayList<TitleInfo> titles;
    private int scrollState;
    private BasePager currentPager;

    private Fragment currentFragment;
    private Activity activity;
    private int selectedPage;



    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public NewsFragmentPagerAdapter(Activity activity, FragmentManager fragmentManager,
                                ArrayList<BaseFragment> fragments, ArrayList<TitleInfo> titles){
        super(fragmentManager);
        // Clears the list returned by getFragments, when it is non-null, before this adapter adds
        // its own fragments.
        if (fragmentManager.getFragments() != null){
            fragmentManager.getFragments().clear();
        }

        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
        this.activity = activity;
        this.currentPager = currentPager;



    }
    @Override
    public int getCount() {
        // The lists are used without copying, so titles must be at least as long as fragments for
        // getPageTitle to succeed.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    /**
     * 能够动态创建更新viewpager，实现刷新UI目的
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, every existing page counts as removed, so the pager destroys and
        // re-creates all pages after notifyDataSetChanged.
        return POSITION_NONE;
    }




    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);

    }
}
