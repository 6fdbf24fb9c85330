/*
 * Shows paged search results for a keyword passed in the launching intent, and lets the user
 * search again, load more pages and open an item. onCreate sets the presenter as the expansion
 * listener and fires the first search. Each search call passes two flags and the keyword to the
 * presenter. refreshList stops the loading indicators and redraws after newsList changes. The
 * results live in newsList, which getNewsList hands out as the live list, and tapping a row passes
 * the matching News to the presenter for the details screen.
 */
package com.gx.dfttsdk.sdk.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.Infrastructure.expansion.manager.ExpansionManager;
import com.gx.dfttsdk.framework.statistics.Statistics;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.adapter.NewsAdapter;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget.XListView;
import com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget.XListViewListener;
import com.gx.dfttsdk.sdk.search.presenter.SearchResultPresenter;

import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * <p> 类名：SearchResultActivity </p>
 * <p> 描述： 搜索结果 </p>
 **/
@RequiresPresenter(SearchResultPresenter.class)
public class SearchResultActivity extends BaseActivity<SearchResultPresenter> implements XListViewListener {


    /**
     * Intent extra key that holds the search keyword; loadFromIntent reads it.
     */
    public static final String SEARCH_INFO_KEY = "search_info";

    private NewsAdapter adapter;
    /**
     * Each write copies the backing array, and each iteration works on a snapshot taken when it
     * starts.
     */
    private CopyOnWriteArrayList<News> newsList = new CopyOnWriteArrayList<>(); //搜索结果列表
    private News selectedNews = new News();
    private String keyword; //选中的关键词
    private Intent intent;

    private TextView searchButton;  //搜索
    private RelativeLayout clearButton; //清除

    private EditText searchEdit;    //搜索框
    private XListView listView; //加载更多


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dftt_activity_search_result);
        // The cast throws ClassCastException unless the presenter implements
        // ExpansionManager.ExpansionListener.
        getExpansionManager().setExpansionListener((ExpansionManager.ExpansionListener) getPresenter());
        // Order matters: views are found first, then loadFromIntent reads the keyword and sets the
        // adapter, then listeners are bound. The first search runs last, with the keyword from the
        // intent.
        initViews();
        loadFromIntent();
        bindListeners();
        // Both flags are true here and on the search button. onRefresh passes (false, true) and
        // onLoadMore passes (false, false).
        getPresenter().search(true,true,keyword);
    }

    /**
     * 设置点击的监听事件
     */
    private void bindListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = "";
                searchEdit.setText("");
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is dropped, so "  news " is searched as "news". A blank
                // box is searched as "".
                keyword = StringUtils.trim(searchEdit.getText().toString());
                getPresenter().search(true,true,keyword);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = (int) id;
                if (index >= 0) {
                    // The row id, not the position, indexes newsList, and a negative id is
                    // ignored. The chosen item is kept in selectedNews before navigating.
                    selectedNews = newsList.get(index);
                    getPresenter().navigate(SearchResultPresenter.ActivityType.ACTIVITY_NEWS_DETAILS, selectedNews);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadFromIntent() {
        intent = getIntent();
        // getStringExtra returns null when the extra is missing. That null then goes to the edit
        // box, to recordKeyword and to the first search.
        keyword = intent.getStringExtra(SEARCH_INFO_KEY);
        searchEdit.setText(keyword);
        Statistics.recordKeyword(keyword);
        // Calling this method again records the keyword again and replaces the adapter.
        adapter = new NewsAdapter(this, newsList);
        listView.setAdapter(adapter);
    }



    @Override
    protected void onBackClick() {
        // Asks the presenter to update its timestamp when back is pressed.
        getPresenter().updateTimestamp();
    }

    private void initViews() {
        searchButton = (TextView) findViewById(R.id.tv_search);
        clearButton = (RelativeLayout) findViewById(R.id.rl_clear);
        searchEdit = (EditText) findViewById(R.id.et_search);
        listView = (XListView) findViewById(R.id.xlv);
        listView.setXListViewListener(this);
        // Pull-up paging is on; pull-down refresh and automatic loading are off.
        listView.setPullLoadEnable(true);   //上拉加载
        listView.setPullRefreshEnable(false);   //下拉刷新
        listView.setAutoLoadEnable(false);
    }

    public void refreshList() {
        // Both indicators stop and the refresh time is stamped before the adapter redraws. Call
        // this after newsList has changed.
        finishLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        getPresenter().search(false,true,keyword);
    }

    @Override
    public void onLoadMore() {
        // Each page load records the keyword again, not just the first search.
        Statistics.recordKeyword(keyword);
        getPresenter().search(false,false,keyword);
    }


    /**
     * 结束刷新和加载动作
     */
    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(EmptyCheck.getCurrentTime());
    }

    /**
     * 获取搜索结果列表
     */
    public CopyOnWriteArrayList<News> getNewsList() {
        // This is the live list, not a copy, and the screen shows changes only after refreshList.
        return newsList;
    }
}
