/*
 * Extends GalleryCallback without adding methods, so it has the same single item-action method.
 */
package com.gx.dfttsdk.sdk.common.base.listener;

public interface OnItemActionListener<T> extends GalleryCallback<T> {
}
