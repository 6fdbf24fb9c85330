/*
 * Drives the search screen: it loads hot words from the server, and keeps a most-recent-first
 * history list that is stored in preferences under "SEARCH_HISTORY". The history list is owned by
 * the view, and this presenter edits it in place, saves it and then asks the view to redraw.
 * Searching adds the keyword to history and opens SearchResultActivity. Keywords sent back from
 * the results screen arrive as bus events and are added to history as well.
 */
package com.gx.dfttsdk.sdk.search.presenter;

import android.content.Intent;
import androidx.annotation.Nullable;

import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.bean.enumparams.HistoryItemType;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.base.listener.OnItemActionListener;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.utils.PreferenceUtils;
import com.gx.dfttsdk.sdk.search.api.SearchRequestManager;
import com.gx.dfttsdk.sdk.search.ui.SearchFragment;
import com.gx.dfttsdk.sdk.search.ui.SearchResultActivity;
import com.gx.dfttsdk.sdk.serverbean.DfttSearchHotWords;

import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class SearchFragmentPresenter extends BasePresenter<SearchFragment> implements OnItemActionListener<HistoryItemType> {
    /**
     * Type argument sent with the hot-words request.
     */
    private static final String HOT_WORDS_TYPE = "now";
    /**
     * Last keyword searched; navigate sends this value, not its payload argument.
     */
    private String keyword;

    /**
     * 加载搜索热词
     */
    public void loadHotWords() {
        SearchRequestManager.getInstance().requestHotWords(getView().getActivity(), HOT_WORDS_TYPE, new ResponseCallback<DfttSearchHotWords, ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> modelValue, DfttSearchHotWords rawData, @Nullable Response response) {
                // An empty or null response leaves the current hot words on screen.
                if (!EmptyCheck.isEmpty(modelValue))
                    getView().setHotWords(modelValue);
            }
        });
    }

    /**
     * 加载历史记录
     */
    public void loadHistory() {
        // The view's own list is refilled rather than replaced, so any adapter that holds it sees
        // the stored history.
        LinkedList<String> queries = getView().getHistoryWords();
        Object history = PreferenceUtils.getObject(getView().getActivity(), "SEARCH_HISTORY");
        queries.clear();
        // The stored object is cast to LinkedList<String>, the type addToHistory saves.
        if (!EmptyCheck.isEmpty(history))
            queries.addAll((LinkedList<String>) history);
        getView().refreshHistory();
    }

    /**
     * 清除历史记录
     */
    public void clearHistory() {
        getView().getHistoryWords().clear();
        // Storing null wipes the saved history along with the in-memory list.
        PreferenceUtils.putObject(getView().getActivity(), "SEARCH_HISTORY", (Object) null);
        getView().refreshHistory();
    }

    /**
     * 搜索
     */
    public void search() {
        keyword = getView().getKeyword();

        // An empty keyword returns false, so nothing is saved and no screen opens.
        if (addToHistory())
            navigate(ActivityType.ACTIVITY_SEARCH, keyword);
    }

    /**
     * 添加搜索词到历史记录
     */
    private boolean addToHistory() {
        boolean result = true;
        LinkedList<String> queries = getView().getHistoryWords();
        if (StringUtils.isEmpty(keyword))
            result = false;
        else {
            getView().setKeyword(keyword);
            // Moves a repeated word to the front instead of duplicating it: [a, b, c] searched
            // with b becomes [b, a, c].
            if (queries.contains(keyword))
                queries.remove(keyword);
            // 添加本次 到历史的最近位置
            queries.addFirst(keyword);
            PreferenceUtils.putObject(getView().getActivity(), "SEARCH_HISTORY", queries);
            getView().refreshHistory();
        }
        return result;
    }

    /**
     * 跳转
     *
     * @param type    类型
     * @param payload 内容
     */
    public void navigate(ActivityType type, Object payload) {
        // 创建意图
        Intent intent = new Intent();
        switch (type) {
            case ACTIVITY_SEARCH:
                intent.setClass(getView().getActivity(), SearchResultActivity.class);
                intent.putExtra("search_info", keyword);
                this.startActivity(intent);
                break;
        }
    }

    /**
     * 处理历史记录点击事件,目前操作包含选择和删除
     */
    @Override
    public void onItemAction(int position, HistoryItemType clickType, Object attached) {
        if (!EmptyCheck.isEmpty(attached)) {
            // attached must be the history string; a null or empty value is ignored.
            String item = (String) attached;
            switch (clickType) {
                case SEARCH:
                    // search() reads the keyword back from the view, so it is set there first.
                    getView().setKeyword(item);
                    search();
                    break;
                case DELETE:
                    LinkedList<String> queries = getView().getHistoryWords();
                    queries.remove(item);
                    PreferenceUtils.putObject(getView().getActivity(), "SEARCH_HISTORY", queries);
                    getView().refreshHistory();
                    break;
            }
        }
    }

    /**
     * 事件通信
     */
    @Override
    public void handleEvent(BaseEvent event) {
        switch (event.type) {
            case ACTIVITY_SEARCH_RESULT_KEYWORD:
                String result = (String) event.data;
                if (!StringUtils.isEmpty(result)) {
                    // Keywords typed on the results screen reach this history without opening
                    // another results screen.
                    keyword = result;
                    addToHistory();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // The bus receives events only between onResume and onPause.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        super.onResume();
    }

    @Override
    protected boolean isDefaultMode() {
        // Returns the opposite of the base class's default.
        return !super.isDefaultMode();
    }

    /**
     * 跳转目标枚举
     */
    public enum ActivityType {
        ACTIVITY_SEARCH// 搜索结果
    }
}
