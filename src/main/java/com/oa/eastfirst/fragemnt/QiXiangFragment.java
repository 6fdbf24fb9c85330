/*
 * Shows a plain TextView holding the string passed to its constructor; the BaseFragment loading
 * hooks return null and the refresh hooks do nothing.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.ui.widget.LoadingPage;

public class QiXiangFragment extends BaseFragment {
    String text;
    public QiXiangFragment() {
    }

    /**
     * The text lives only in this field, so a fragment made through the empty constructor shows an
     * empty TextView.
     */
    public QiXiangFragment(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        return tv;
    }

    @Override
    public View onSuccessedView() {
        return null;
    }

    @Override
    public LoadingPage.LoadState onLoad(String type) {
        return null;
    }

    @Override
    public void refreshListView() {

    }

    @Override
    public void onRefresh() {

    }
}
