// Stand-in for the XM log SDK (closed, not served): page-duration statistics. It keeps the pages
// started and not yet ended; nothing is sent.
package com.xm.xmlog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class XMLogAgent {
    private static final Map<String, Long> openPages = new LinkedHashMap<>();

    private XMLogAgent() {
    }

    public static synchronized void onPageStart(String pageName) {
        openPages.put(pageName, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(String pageName) {
        openPages.remove(pageName);
    }

    /** Whether a page was started and not ended since. */
    public static synchronized boolean isPageOpen(String pageName) {
        return openPages.containsKey(pageName);
    }
}
