package com.gx.dfttsdk.sdk.bean.enumparams;

/**
 * Which screen a news item opens: the native detail page, the web page, the picture gallery, or
 * (REFRESH_LIST) a refresh of the list it is in; AD marks an ad.
 */
public enum NewsLinkUIEnum {
    NORMAL, H5, GALLERY, AD, REFRESH_LIST
}
