package com.gx.dfttsdk.sdk.news.common.base.listener;

/**
 * Told of an action on a feed item: its position, the action and the data it carries.
 */
public interface ActionListener<T> {
    void onAction(int position, T action, Object data);
}
