package com.gx.dfttsdk.sdk.constant;

public class Constants {
    /** Links a news page follows nowhere. */
    public static final String IGNORED_URL = "about:";
    /** Links a news page opens in the SDK's own web page (http and https). */
    public static final String APP_URL = "http";
}
