// Stands in for Pangle's content SDK (com.bytedance.sdk.dp, not served): the draw (short video) feed's
// listener, every callback empty by default.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPRefreshFinish() {}

    public void onDPPageChange(int position) {}

    public void onDPVideoPlay(Map<String, Object> map) {}

    public void onDPVideoCompletion(Map<String, Object> map) {}

    public void onDPVideoOver(Map<String, Object> map) {}

    public void onDPClose() {}

    public void onDPReportResult(boolean isSucceed) {}
}
