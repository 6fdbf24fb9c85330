package com.oa.eastfirst.pager;

import android.app.Activity;
import android.os.Message;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.oa.eastfirst.base.BasePager;

/** The home tab's page; its news list hands over its adapter (message 3) and is redrawn with the page's data. */
public class HomePager extends BasePager {
    private final Fragment fragment;
    private BaseAdapter newsAdapter;

    public HomePager(Activity activity, Fragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void initData() {
        if (newsAdapter != null && fragment.isAdded()) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 3 && msg.obj instanceof BaseAdapter) {
            newsAdapter = (BaseAdapter) msg.obj;
        }
    }
}
