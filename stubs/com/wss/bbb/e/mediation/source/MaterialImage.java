// Stand-in for the WSS ad-mediation SDK (closed, not served): one picture of a material, by address.
package com.wss.bbb.e.mediation.source;

public final class MaterialImage {
    private final String url;

    public MaterialImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
