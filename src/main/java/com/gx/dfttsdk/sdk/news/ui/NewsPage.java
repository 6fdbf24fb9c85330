/*
 * Page item owning an XListView, an adapter over a copy-on-write news list, and a NetPageIndex
 * that tracks loading, refresh and page. onSelected, onRefresh and onLoadMore all end in load,
 * which marks the state, requests the channel type at the current index, and on success hands the
 * page to pageIndex.appendNews. Success and failure both finish in done, which clears the loading
 * flag, stops both list indicators and redraws the list. Row clicks go to the subclass's open.
 */
package com.gx.dfttsdk.sdk.news.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.adapter.NewsListAdapter;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.temp.NetPageIndex;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget.XListView;
import com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget.XListViewListener;
import com.gx.dfttsdk.sdk.common.widget.viewpage.PageItem;
import com.gx.dfttsdk.sdk.news.request.NewsRequestManager;
import com.gx.dfttsdk.sdk.serverbean.DfttNewsInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

/**
 * A page with the news list of one channel: loaded when first selected, refreshed (new news
 * first) and paged from the list; a tapped item goes to open.
 */
public abstract class NewsPage extends PageItem implements XListViewListener {
    protected final Activity activity;
    private final ColumnTag column;
    private final XListView listView;
    /**
     * The adapter is built over this same list, so news added through appendNews appears after
     * notifyDataSetChanged.
     */
    private final CopyOnWriteArrayList<News> newsList = new CopyOnWriteArrayList<>();
    private final NewsListAdapter adapter;
    private final NetPageIndex pageIndex = new NetPageIndex();

    protected NewsPage(Activity activity, ColumnTag column) {
        this.activity = activity;
        this.column = column;
        listView = new XListView(activity, null);
        // Pull-up loading is turned on so that the list can call onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new NewsListAdapter(activity, newsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are skipped; any other id is used as an index into
                // newsList, so the adapter's id must match the item's index in the list.
                if (id >= 0) open(newsList.get((int) id));
            }
        });
    }

    protected abstract void open(News news);

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public String getTitle() {
        return column.getName();
    }

    public NetPageIndex getLoadState() {
        return pageIndex;
    }

    public void refreshFontSize() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelected() {
        // Loads only while the list is empty and no request is pending. Selecting the page again
        // after a failed first load therefore retries, but reselecting during a load does not
        // start a second one.
        if (newsList.isEmpty() && !pageIndex.isLoading()) onRefresh();
    }

    @Override
    public void onRefresh() {
        load(true);
    }

    @Override
    public void onLoadMore() {
        load(false);
    }

    private void load(final boolean refresh) {
        // The flags are set before the request so that isLoading already reports the pending load
        // to onSelected while it runs.
        pageIndex.setLoading(true);
        pageIndex.setRefresh(refresh);
        // The page index is read now, when the request is sent, not when it answers.
        NewsRequestManager.getInstance().requestNews(activity, null, column.getType(), pageIndex.getIndex(), pageIndex.getPageNum(),
                new ResponseCallback<ArrayList<DfttNewsInfo>, LinkedList<News>>() {
                    @Override
                    public void onSuccess(LinkedList<News> page, ArrayList<DfttNewsInfo> raw, @Nullable Response response) {
                        pageIndex.appendNews(newsList, page);
                        // Only a load-more success advances the page; a refresh keeps the current
                        // index.
                        if (!refresh) pageIndex.updatePage();
                        done();
                    }

                    @Override
                    public void onFailure(String message, String code, @Nullable Response response, @Nullable Exception e) {
                        // A failure leaves the list and the page index as they were and only ends
                        // the loading state.
                        done();
                    }
                });
    }

    /**
     * Both indicators are stopped because either a refresh or a load-more may have started this
     * request.
     */
    private void done() {
        pageIndex.setLoading(false);
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(EmptyCheck.getCurrentTime());
        adapter.notifyDataSetChanged();
    }
}
