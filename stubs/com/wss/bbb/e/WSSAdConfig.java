// Stand-in for the WSS ad-mediation SDK (closed, not served): the SDK configuration; the builder keeps what it is given.
package com.wss.bbb.e;

import com.wss.bbb.e.common.IImageLoader;
import com.wss.bbb.e.mediation.api.IDefaultConfigProvider;

public final class WSSAdConfig {
    final ICusParams customParams;
    final IImageLoader imageLoader;
    final IDefaultConfigProvider defaultConfigProvider;
    final Object linksProvider;
    final boolean testServer;
    final boolean debug;

    private WSSAdConfig(Builder b) {
        this.customParams = b.customParams;
        this.imageLoader = b.imageLoader;
        this.defaultConfigProvider = b.defaultConfigProvider;
        this.linksProvider = b.linksProvider;
        this.testServer = b.testServer;
        this.debug = b.debug;
    }

    public static final class Builder {
        private ICusParams customParams;
        private IImageLoader imageLoader;
        private IDefaultConfigProvider defaultConfigProvider;
        private Object linksProvider;
        private boolean testServer;
        private boolean debug;

        public Builder setCustomParams(ICusParams customParams) {
            this.customParams = customParams;
            return this;
        }

        public Builder setImageLoader(IImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setDefaultConfigProvider(IDefaultConfigProvider provider) {
            this.defaultConfigProvider = provider;
            return this;
        }

        /** The links provider's type is not visible at the call site, so any object is kept. */
        public Builder setLinksProvider(Object linksProvider) {
            this.linksProvider = linksProvider;
            return this;
        }

        public Builder setTestServer(boolean testServer) {
            this.testServer = testServer;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public WSSAdConfig build() {
            return new WSSAdConfig(this);
        }
    }
}
