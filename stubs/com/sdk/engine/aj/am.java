// Stand-in for the AID device-id engine (closed, not served): string helper (mangled name as called); passes its
// input through unchanged.
package com.sdk.engine.aj;

public final class am {
    private am() {
    }

    public static String b(String s) {
        return s;
    }
}
