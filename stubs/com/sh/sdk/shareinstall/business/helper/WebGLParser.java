// Stand-in for the ShareInstall SDK's WebGL report parser (closed, not served): reads the page's
// JSON report ({"glVersion": …, "glRenderer": …}).
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.model.WebGLInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class WebGLParser {
    private WebGLParser() {
    }

    static void init() {
    }

    static WebGLInfo parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        WebGLInfo info = new WebGLInfo();
        info.glVersion = o.optString("glVersion");
        info.glRenderer = o.optString("glRenderer");
        return info;
    }
}
