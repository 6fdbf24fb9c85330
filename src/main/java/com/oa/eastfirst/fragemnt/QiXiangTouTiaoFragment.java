/*
 * Hosts a four-tab pager. onCreateView inflates the layout once and caches it in rootView.
 * createTitles must run before createFragments, whose loop follows titles.size() so each fragment
 * index matches its title index, and setupViewPager then joins the adapter, tab strip and pager.
 * Later onCreateView calls detach the cached view from its old parent and return it without
 * rebuilding the lists. wuYuFragment, the page at index 2, is reached from the page listener and
 * from handleIntent, so both need onCreateView to have run first.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oa.eastfirst.adapter.QiXiangAdapter;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.qixiangzixun.QixiangHomepage;
import com.oa.eastfirst.qixiangzixun.QixiangMeiriyubao;
import com.oa.eastfirst.ui.widget.PagerTab;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.ui.widget.RuleViewPagerHelper;
import com.cyralin.weatherexpress.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class QiXiangTouTiaoFragment extends Fragment {

    View rootView;
    RuleViewPager viewPager;
    QiXiangAdapter adapter;
    PagerTab pagerTab;
    StatusBarHelper statusBarHelper;
    QiXiangWuYuFragment wuYuFragment;

    ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<TitleInfo> titles = new ArrayList<>();

    public RuleViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(RuleViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so titles and fragments are filled a single time per
        // fragment instance.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.qixiang_layout,null);
            createTitles();
            createFragments();
            setupViewPager();
        } else {
            // A view can have only one parent, so the cached root is removed from its old
            // container before being returned.
            if(rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup)rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    private void setupViewPager() {
        pagerTab = (PagerTab) rootView.findViewById(R.id.pagertab);
        viewPager = (RuleViewPager) rootView.findViewById(R.id.viewpager);
        adapter = new QiXiangAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        new RuleViewPagerHelper(getActivity()).attach(viewPager);
        // Each tab gets a quarter of the screen width, matching the four titles.
        pagerTab.setViewPager(viewPager,fragments, BaseApplication.screenWidth/4);
        pagerTab.setOnPageChangeListener(pageChangeListener);
        // From KitKat on, a top margin pushes the tab strip down by the status-bar height. The new
        // WRAP_CONTENT params replace any params from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarHelper == null) {
                statusBarHelper = new StatusBarHelper(getActivity());
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,statusBarHelper.getStatusBarHeight(),0,0);
            pagerTab.setLayoutParams(params);
        }
    }


    private void createFragments() {
        for (int i = 0; i < titles.size(); i++) {
            // The index chain maps tab positions to pages, so a title added past index 3 would get
            // no fragment.
            if (i == 0) {
                fragments.add(new QixiangHomepage(this));
            } else if (i == 1) {
                fragments.add(new QixiangMeiriyubao());
            } else if (i == 2) {
                 wuYuFragment = new QiXiangWuYuFragment();
                fragments.add(wuYuFragment);
            }else if (i == 3) {
                fragments.add(new ShiJinSuiPaiFragment());
            }
        }
    }


    private void createTitles() {
        TitleInfo titleInfo0 = new TitleInfo();
        titleInfo0.setName("气象头条");
        titles.add(titleInfo0);
        TitleInfo titleInfo1 = new TitleInfo();
        titleInfo1.setName("每日预报");
        titles.add(titleInfo1);
        TitleInfo titleInfo2 = new TitleInfo();
        titleInfo2.setName("气象物语");
        titles.add(titleInfo2);
        TitleInfo titleInfo3=new TitleInfo();
        titleInfo3.setName("实景随拍");
        titles.add(titleInfo3);
    }
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // Leaving tab 2 while its media has started releases that media and calls
            // changeStartMedia. wuYuFragment is set only once createFragments has run.
            if (position!=2&&wuYuFragment.isStartMedia()) {
               wuYuFragment.releaseMedia();
               wuYuFragment.changeStartMedia();
           }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Passes the intent to the page at index 2, which is null until onCreateView has run.
     */
    public void handleIntent(Intent intent) {
        wuYuFragment.restorePlayback(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears Fragment's private mChildFragmentManager through reflection on every detach.
            // If the field is missing or cannot be written, the detach fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
