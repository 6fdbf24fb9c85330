// Stand-in for the AppLog auto-track SDK's click hook (analytics, closed): the app calls it on
// every click and tab change; the stand-in records nothing.
package app.track.view.click;

import android.view.View;

public final class ClickTracker {
    private ClickTracker() {}

    public static void trackClick(View view) {}

    public static void trackTab(String name) {}

    public static void trackFocusChange(View view, boolean hasFocus) {}
}
