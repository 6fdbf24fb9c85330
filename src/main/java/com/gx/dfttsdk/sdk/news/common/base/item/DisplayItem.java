package com.gx.dfttsdk.sdk.news.common.base.item;

/**
 * A feed item holder, told when the list recycles its view.
 */
public interface DisplayItem<T> {
    void onRecycle(int position, long id, T item);
}
