// Stand-in for the ShareInstall SDK's WebGL listener (closed, not served).
package com.sh.sdk.shareinstall.listener;

public interface WebGLListener {
    void onResult(String glVersion, String glRenderer);
}
