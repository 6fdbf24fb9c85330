package com.gx.dfttsdk.sdk.news.bean.enumparams;

/**
 * Actions a video item reports: full screen switched, details opened, share asked.
 */
public enum VideoGenericEnum {
    ORIENTATION_CHANGED,
    VIDEO_DETAILS,
    VIDEO_SHARE
}
