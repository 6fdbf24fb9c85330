package com.oa.eastfirst.util;

/** Keys of the old app's settings. */
public class PrefKeys {
    public static final String PUSH_URL = "push_url";
    public static final String news_ids = "news_ids_";
    public static final String refresh_time_ = "refresh_time_";
}
