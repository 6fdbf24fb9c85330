// Stand-in for the ST push SDK's handler wrapper (closed, not served): a Handler on the given looper.
package com.my.sdk.core_framework.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerWrapper extends Handler {
    public HandlerWrapper(Looper looper) {
        super(looper);
    }
}
