// Stand-in for the vendor HTTP library's entry point (closed, not served): keeps the common
// params object; makes no request.
package com.melrivik.sdk.httplibrary.http;

public final class HttpSDK {
    private static volatile Object commonParams;

    private HttpSDK() {
    }

    /** The params type is not visible at the call site, so any object is kept. */
    public static void init(Object params) {
        commonParams = params;
    }
}
