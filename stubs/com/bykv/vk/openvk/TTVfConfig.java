// Stand-in for the Pangle ad SDK (closed, not served): ad config; the builder keeps the data string.
package com.bykv.vk.openvk;

public final class TTVfConfig {
    final String data;

    private TTVfConfig(String data) {
        this.data = data;
    }

    public static final class Builder {
        private String data;

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig(data);
        }
    }
}
