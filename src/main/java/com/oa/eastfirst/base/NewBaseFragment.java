package com.oa.eastfirst.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that builds its own page in oninitCenterView and loads it with getData.
 */
public abstract class NewBaseFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return oninitCenterView(inflater, container, savedInstanceState);
    }

    public abstract View oninitCenterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void getData();
}
