// Stand-in for the keep-alive SDK's cross-process flags (closed, not served): kept in SharedPreferences.
package sdk.common.util;

import android.content.Context;

public final class ProcessFlags {
    private ProcessFlags() {
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences("keep_live_flags", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
