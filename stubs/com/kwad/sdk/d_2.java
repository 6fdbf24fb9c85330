// Stand-in for the Kuaishou ad SDK (closed, not served): device-id accessor (mangled name as called); no id, returns "".
package com.kwad.sdk;

public final class d_2 {
    private d_2() {
    }

    public static String a() {
        return "";
    }
}
