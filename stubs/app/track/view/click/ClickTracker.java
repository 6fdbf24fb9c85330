// Stand-in for the AppLog auto-track SDK's click hook (analytics, closed): the app calls it on
// every click, tab change, web page load and page show; the stand-in records nothing.
package app.track.view.click;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ClickTracker {
    private ClickTracker() {}

    public static void trackClick(View view) {}

    public static void log(View view) {}

    public static void trackTab(String name) {}

    public static void trackFocusChange(View view, boolean hasFocus) {}

    public static void trackPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {}

    public static void trackPageFinished(WebViewClient client, WebView view, String url) {}

    public static void trackResume(Object page) {}

    public static void trackPause(Object page) {}

    public static void trackHiddenChanged(Object page, boolean hidden) {}

    public static void trackUserVisibleHint(Object page, boolean visible) {}
}
