/*
 * Shows a pull-to-refresh list of QixiangInfo entries fetched as a JSON array with AQuery. The
 * view is inflated and wired once, then cached in rootView. The adapter is bound to qixiangList,
 * and the response goes to a ShiJinSuiPaiCallback that holds this fragment. Pulling the list down
 * repeats the same request through getData.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.oa.eastfirst.adapter.QixiangAdapter;
import com.oa.eastfirst.base.NewBaseFragment;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShiJinSuiPaiFragment extends NewBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{
    View rootView;
    PullToRefreshListView listView;
    QixiangAdapter adapter;
    AQuery query;
    /**
     * Created along with the field, so the adapter built in initViews is always given a non-null
     * list object.
     */
    List<QixiangInfo> qixiangList=new ArrayList<QixiangInfo>();
    @Override
    public View onSuccessedView() {
        return null;
    }

    @Override
    public View oninitCenterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and loaded only on the first call. Later calls reuse the cached
        // view, first detaching it from its old parent, because a view may have only one parent.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.shijin_layout, null);
            // initViews must run before getData, because getData uses the AQuery instance that
            // initViews creates.
            initViews();
            getData();
        }else{
            if(rootView.getParent()!=null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        query=new AQuery(getActivity());
        listView= (PullToRefreshListView) rootView.findViewById(R.id.shijin_listView);
       adapter=new QixiangAdapter(getActivity(),qixiangList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
    }
    @Override
    public void getData() {
        // The current time in milliseconds is appended as the query string, so each request URL
        // differs from the one before.
        query.ajax("http://mini.weather-news.example/newsdata/sharefolder/dftq/qxtt/sjsp.json?" + System.currentTimeMillis(), JSONArray.class, new ShiJinSuiPaiCallback(this));
    }

    @Override
    public LoadingPage.LoadState onLoad(String url) {
        return null;
    }

    @Override
    public void refreshListView() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }
}
