package com.gx.dfttsdk.sdk.bean.temp;

import com.gx.dfttsdk.sdk.bean.News;

import java.util.LinkedList;
import java.util.List;

/**
 * Paging of a news list: the next page index, the page size, whether the running load is a refresh
 * (new items go first) or a next page (appended), and whether a load is running.
 */
public class NetPageIndex {
    private static final int AD_STEP = 5;
    private int index = 1;
    private int pageNum = 20;
    private boolean refresh;
    private boolean loading;
    private int lastCount;

    public int getIndex() {
        return index;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void reset() {
        index = 1;
        loading = false;
    }

    /**
     * Puts one cached ad after every AD_STEP news of the page, then the page into the list.
     */
    public void mergeAds(List<News> list, LinkedList<News> page, LinkedList<News> ads) {
        for (int i = AD_STEP; i <= page.size() && !ads.isEmpty(); i += AD_STEP + 1) {
            page.add(i, ads.poll());
        }
        appendNews(list, page);
    }

    public void appendNews(List<News> list, LinkedList<News> page) {
        lastCount = page == null ? 0 : page.size();
        if (lastCount == 0) return;
        if (refresh) list.addAll(0, page);
        else list.addAll(page);
    }

    public void updateList(List<News> list, int loaded, boolean isRefresh, long time) {
        if (loaded > 0) index++;
    }

    /**
     * Moves to the next page when the last load brought news.
     */
    public boolean updatePage() {
        if (lastCount == 0) return false;
        index++;
        return true;
    }
}
