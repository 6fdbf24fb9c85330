/*
 * Runs the search screen: a grid of hot words and a list of past searches beside a search box,
 * with the presenter doing the loading and searching. initData asks the presenter for hot words,
 * builds both adapters, then asks for history. setHotWords and refreshHistory are the public entry
 * points for pushing data back onto the screen. The search button, a hot word tap and a history
 * tap all store the word in keyword first, then call search() with no argument. Both word lists
 * are cleared and refilled in place rather than reassigned.
 */
package com.gx.dfttsdk.sdk.search.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.adapter.HistoryAdapter;
import com.gx.dfttsdk.sdk.adapter.HotWordsAdapter;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.view.DfttOtherGridView;
import com.gx.dfttsdk.sdk.common.view.DfttOtherListView;
import com.gx.dfttsdk.sdk.search.presenter.SearchFragmentPresenter;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

@RequiresPresenter(SearchFragmentPresenter.class)
public class SearchFragment extends BaseFragment<SearchFragmentPresenter> {


    private HotWordsAdapter hotAdapter;
    private HistoryAdapter historyAdapter;

    //热词与历史记录
    private LinkedList<String> hotWords = new LinkedList<>();   //热词
    /**
     * HistoryAdapter holds this exact instance, so history must be updated in place and never
     * replaced. Call refreshHistory after any change.
     */
    private LinkedList<String> historyWords = new LinkedList<>();    //历史搜索记录
    /**
     * The word last chosen by the button, a tap or setKeyword. It is null until one of those runs
     * and the empty string after the clear button.
     */
    private String keyword;

    private TextView searchButton;  //搜索
    private RelativeLayout clearLayout; //清空
    private EditText searchEdit;    //搜索框

    private DfttOtherGridView hotGridView;  //热词
    private LinearLayout historyPromLayout; //历史搜索提示
    private DfttOtherListView historyListView;  //历史搜索
    private TextView clearHistoryView;  //清空搜索

    private View rootView;

    @Override
    protected View createContentView(ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is not added to parent here; parent only supplies
        // layout parameters.
        rootView = layoutInflater.inflate(R.layout.dftt_fragment_search,parent,false);
        return rootView;
    }

    @Override
    protected void onContentViewReady(View contentView) {
        // The listeners in initViews and the adapters in initData use these fields, so these
        // lookups must run before either of them.
        searchButton = (TextView) findView(contentView,R.id.tv_search);
        clearLayout = (RelativeLayout) findView(contentView,R.id.rl_clear);
        searchEdit = (EditText) findView(contentView,R.id.et_search);
        hotGridView = (DfttOtherGridView) findView(contentView,R.id.dgv_hot);
        historyPromLayout = (LinearLayout) findView(contentView,R.id.ll_history_prom);
        historyListView = (DfttOtherListView) findView(contentView,R.id.dlv_history);
        clearHistoryView = (TextView) findView(contentView,R.id.tv_clear_history);
    }

    @Override
    protected FrameLayout getOverlayContainer() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setHotWords needs hotAdapter, which is created on the next line.
        getPresenter().loadHotWords();
        hotAdapter = new HotWordsAdapter(activity,hotWords);
        hotGridView.setAdapter(hotAdapter);
        // History is requested only after historyAdapter is set, because refreshHistory notifies
        // it.
        historyAdapter = new HistoryAdapter(activity,historyWords,getPresenter());
        historyListView.setAdapter(historyAdapter);
        //首次进入查询历史
        getPresenter().loadHistory();
    }

    @Override
    protected void initViews() {
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is reset as well as the box, so getKeyword does not keep
                // returning the cleared word.
                keyword = "";
                searchEdit.setText("");
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim strips leading and trailing whitespace and returns null for null, so "
                // news " becomes "news". An all-blank box yields "", which is still passed on to
                // search().
                keyword = StringUtils.trim(searchEdit.getText().toString());
                getPresenter().search();
            }
        });
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clearHistory();
            }
        });
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, indexes hotWords, and a negative id skips the
                // search. For id 2, the third hot word is put into the box and searched.
                int index = (int)id;
                if(index>=0){
                    keyword = hotWords.get(index);
                    setKeyword(keyword);
                    getPresenter().search();
                }
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works like the hot word grid, but indexes historyWords.
                int index = (int)id;
                if(index>=0){
                    keyword = historyWords.get(index);
                    setKeyword(keyword);
                    getPresenter().search();
                }
            }
        });
    }

    //设置关键字
    public void setKeyword(String keyword){
        // Sets both the field and the box, so the text shown matches what getKeyword returns.
        this.keyword = keyword;
        searchEdit.setText(keyword);
    }

    //设置热搜词
    public void setHotWords(ArrayList<String> words){
        // The existing list is cleared and refilled rather than replaced. words must not be null,
        // since addAll on null throws.
        hotWords.clear();
        hotWords.addAll(words);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * 加载历史数据
     */
    public void refreshHistory() {
        // An empty history hides the history heading and one or more entries show it. Visibility
        // is set before the adapter redraws.
        historyPromLayout.setVisibility(EmptyCheck.isEmpty(historyWords) ? View.GONE : View.VISIBLE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 获取关键字
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 获取历史数据
     */
    public LinkedList<String> getHistoryWords() {
        // Returns the live list, not a copy. Changes appear on screen only after refreshHistory.
        return historyWords;
    }


}
