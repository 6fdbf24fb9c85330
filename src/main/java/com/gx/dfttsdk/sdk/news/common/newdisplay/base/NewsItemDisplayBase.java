package com.gx.dfttsdk.sdk.news.common.newdisplay.base;

/**
 * Base of the sets of feed item holders.
 */
public abstract class NewsItemDisplayBase {
}
