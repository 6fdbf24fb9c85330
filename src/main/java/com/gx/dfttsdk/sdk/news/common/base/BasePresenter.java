package com.gx.dfttsdk.sdk.news.common.base;

/**
 * Presenter of a news SDK activity, attached to it by the activity's presenter manager.
 */
public class BasePresenter<V> {
    private V view;

    void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
