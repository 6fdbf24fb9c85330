/*
 * What a search-history entry asks for: running the search or deleting it.
 */
package com.gx.dfttsdk.sdk.bean.enumparams;

public enum HistoryItemType {
    SEARCH, DELETE
}
