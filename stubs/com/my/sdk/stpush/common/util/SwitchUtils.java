// Stand-in for the ST push SDK's intent helper (closed, not served): an intent's extras, null-safe.
package com.my.sdk.stpush.common.util;

import android.content.Intent;
import android.os.Bundle;

public final class SwitchUtils {
    private SwitchUtils() {
    }

    public static Bundle getExtras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }
}
