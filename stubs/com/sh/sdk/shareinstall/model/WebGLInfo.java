// Stand-in for the ShareInstall SDK's WebGL details (closed, not served).
package com.sh.sdk.shareinstall.model;

public class WebGLInfo {
    public String glVersion;
    public String glRenderer;
}
