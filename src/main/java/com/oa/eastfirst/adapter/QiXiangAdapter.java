/*
 * FragmentStatePagerAdapter that serves pages and titles from two parallel lists, with each title
 * taken from TitleInfo.getName.
 */
package com.oa.eastfirst.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

public class QiXiangAdapter extends FragmentStatePagerAdapter {

	/**
	 * The lists start empty, so an adapter built with the one-argument constructor reports zero
	 * pages; the other constructor replaces both lists by reference.
	 */
	ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	ArrayList<TitleInfo> titles=new ArrayList<TitleInfo>();
	public QiXiangAdapter(FragmentManager fm) {
		super(fm);
	}
	public QiXiangAdapter(FragmentManager fm,ArrayList<Fragment> fragments,ArrayList<TitleInfo> titles) {
		super(fm);
		this.fragments=fragments;
		this.titles=titles;
	}
	@Override
	public int getCount() {
		return fragments.size();
	}
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position).getName();
	}
	
}
