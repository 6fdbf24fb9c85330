package com.gx.dfttsdk.sdk.bean.enumparams;

/**
 * Which load a no-data overlay retries: the channels, a news list or a search.
 */
public enum RequestViewExpansionEnum {
    COLUMN, LIST, SEARCH_RESULT
}
