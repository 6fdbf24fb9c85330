/*
 * Fragment that hosts a view pager of news list pages, one for each usable column, with a tab
 * strip and an arrow that opens the channel manager. initData asks the presenter to load the
 * columns, and the presenter then fills them through setColumns and buildPages. A column with an
 * empty name or type gets no page, so pager positions and indices in columns can differ.
 * columnForPage maps a pager position back to its column by skipping exactly the same columns, so
 * its filter has to stay identical to the one in buildPages. Page selection and tab taps are
 * passed to the presenter for reporting.
 */
package com.gx.dfttsdk.sdk.news.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.widget.smarttablayout.SmartTabLayout;
import com.gx.dfttsdk.sdk.common.widget.viewpage.CustomViewPager;
import com.gx.dfttsdk.sdk.common.widget.viewpage.PageItem;
import com.gx.dfttsdk.sdk.news.presenter.NewsFragmentPresenter;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

@RequiresPresenter(value = NewsFragmentPresenter.class)
public class NewsFragment extends BaseFragment<NewsFragmentPresenter> {

    private FrameLayout promLayout;
    private CustomViewPager viewPager;
    private SmartTabLayout tabLayout;
    private RelativeLayout arrowLayout;
    private View tempView;
    private ArrayList<PageItem> pages = new ArrayList<>();
    private LinkedList<ColumnTag> columns = new LinkedList<>();
    /**
     * Updated on every page selection and on every build, and handed out by getCurrentPage.
     */
    private NewsListPage currentPage;

    private View rootView;
    private boolean loaded = false;
    private int currentIndex = 0;
    // 当前是在第几页
    private int currentPosition = currentIndex;
    private boolean shown = true;
    private boolean refreshable = true;


    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.dftt_fragment_news, container, false);
        loaded = false;
        return rootView;
    }

    @Override
    protected void onContentViewReady(View contentView) {
        promLayout = findView(contentView, R.id.fl_prom);
        viewPager = findView(contentView, R.id.cvp_news_list);
        tabLayout = viewPager.getStlTitle();
        arrowLayout = findView(contentView, R.id.rl_news_arrow);
        tempView = findView(contentView, R.id.v_temp);
    }

    @Override
    protected FrameLayout getOverlayContainer() {
        return promLayout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is registered for expansion clicks before the column load starts.
        setOnExpansionClickListener(getPresenter());
        //获取栏目
        getPresenter().loadColumns();
    }

    @Override
    protected void initViews() {
        viewPager.setOnPageChangeListener(new CustomViewPager.PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // A position past the built pages is ignored, which leaves currentPage unchanged.
                if (!EmptyCheck.isEmpty(pages) && currentPosition < pages.size()) {

                    // The reported index is the column's index in the full list, not the pager
                    // position. With columns [invalid, A, B], page 1 maps to B, which is reported
                    // as index 2.
                    currentPage = (NewsListPage) pages.get(position);
                    //上报数据
                    getPresenter().onColumnClick(columns, columns.indexOf(columnForPage(position)));
                }
            }
        });
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // 点击事件上报
                if (!EmptyCheck.isEmpty(columns) && position < columns.size()) {
                    // Here the tab position indexes the full columns list directly, without going
                    // through columnForPage.
                    getPresenter().onColumnTitleClick(columns.get(position));
                }
            }
        });

        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions come from the pager, so they are mapped to the column that produced
                // that page.
                ColumnTag column = columnForPage(currentPosition);
                // The result is null when currentPosition has no matching usable column, and then
                // the tap does nothing.
                if (column != null) {
                    getPresenter().onActivityAction(NewsFragmentPresenter.ActivityType.ACTIVITY_CHANNEL_MANANGER, column);
                }
            }
        });

    }

    public void buildPages() {
        // An empty column list leaves the existing pages and pager untouched.
        if (!EmptyCheck.isEmpty(columns)) {
            pages.clear();
            for (ColumnTag column : columns) {
                if (!EmptyCheck.isEmpty(column) && !StringUtils.isEmpty(column.getName()) && !StringUtils.isEmpty(column.getType())) {
                    pages.add(new NewsListPage(activity, this, column));
                }
            }
            if (!EmptyCheck.isEmpty(pages)) {
                // The pager always opens at currentIndex, and the matching page becomes current
                // before the first column report.
                viewPager.setData(pages, currentIndex);
                currentPage = (NewsListPage) pages.get(currentIndex);
                tempView.setVisibility(View.GONE);
                getPresenter().onColumnClick(columns, columns.indexOf(columnForPage(currentIndex)));
            }
        }
    }

    /**
     * Counts only usable columns. For [A, invalid, B], position 0 gives A, position 1 gives B, and
     * position 2 returns null.
     */
    private ColumnTag columnForPage(int position) {
        int index = 0;
        for (ColumnTag column : columns) {
            if (!EmptyCheck.isEmpty(column) && !StringUtils.isEmpty(column.getName()) && !StringUtils.isEmpty(column.getType())) {
                if (index == position) {
                    return column;
                }
                index++;
            }
        }
        return null;
    }

    public NewsListPage getCurrentPage() {
        return currentPage;
    }

    public void setColumns(LinkedList<ColumnTag> columns) {
        this.columns.clear();
        // Copies the input; null makes addAll throw NullPointerException. Pages are not rebuilt
        // until buildPages runs.
        this.columns.addAll(columns);
    }

    public ArrayList<PageItem> getPages() {
        return pages;
    }

    public void selectColumn(int position) {
        // The bounds check uses the column count, and the position goes to the pager as is.
        if (position >= 0 && position < columns.size()) {
            currentPosition = position;
            viewPager.selectPage(currentPosition, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter is told the fragment is visible only while it is not hidden.
        getPresenter().setVisible(!hidden);
    }

    public boolean getShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean getRefreshable() {
        return refreshable;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }
}
