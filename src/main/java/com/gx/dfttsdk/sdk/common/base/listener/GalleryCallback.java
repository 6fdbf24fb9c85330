/*
 * Extends ItemCallback without adding methods, so it reports the same item actions.
 */
package com.gx.dfttsdk.sdk.common.base.listener;

import com.gx.dfttsdk.sdk.common.base.callback.ItemCallback;

public interface GalleryCallback<T> extends ItemCallback<T> {
}
