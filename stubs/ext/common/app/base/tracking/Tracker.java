// Stand-in for the AppLog auto-track SDK (analytics, closed): the bottom tab bar reports the
// selected tab through it; the stand-in records nothing.
package ext.common.app.base.tracking;

public final class Tracker {
    private Tracker() {}

    /** No-op: the stand-in does no tracking. */
    public static void trackTab(String name) {}
}
