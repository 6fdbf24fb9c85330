// Stand-in for the ST push SDK's constants (closed, not served): the link schemes its page loads.
package com.my.sdk.stpush.common.inner;

public final class Constants {
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    private Constants() {
    }
}
