// Stand-in for the ST push SDK's base page (closed, not served): sets the layout, then runs the
// page's initViews, initData and setListeners.
package com.my.sdk.stpush.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class StPushBaseActivity extends Activity {
    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    public View findView(int id) {
        return findViewById(id);
    }
}
