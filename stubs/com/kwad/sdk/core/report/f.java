// Stand-in for the Kuaishou ad SDK (closed, not served): reporter (mangled name as called); drops the action,
// no tracking is sent.
package com.kwad.sdk.core.report;

public final class f {
    private f() {
    }

    public static void a(ReportAction action) {
    }
}
