package com.gx.dfttsdk.sdk.common.base.callback;

/**
 * Told of an action on a list or page item: its position, the action and the item's data.
 */
public interface ItemCallback<T> {
    void onItemAction(int position, T action, Object attached);
}
