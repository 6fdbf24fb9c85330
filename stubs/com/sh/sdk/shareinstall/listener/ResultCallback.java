// Stand-in for the ShareInstall SDK's result callback (closed, not served).
package com.sh.sdk.shareinstall.listener;

public interface ResultCallback {
    void onFailure();
}
