// Stand-in for the AppLog auto-track SDK's click hook (analytics, closed): the app calls it on
// every tab click; the stand-in records nothing.
package ext.hook.click.agent;

import android.view.View;

public final class ClickHooks {
    private ClickHooks() {}

    public static void trackClick(View view) {}
}
