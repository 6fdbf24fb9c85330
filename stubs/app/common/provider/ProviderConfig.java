// Stand-in for the wallpaper SDK (closed, not served; renamed package): SDK configuration; the builder keeps what
// it is given.
package app.common.provider;

import app.base.api.control.ControlEventListener;
import app.base.api.polling.PollingUrlSource;

public final class ProviderConfig {
    final boolean debug;
    final PollingUrlSource urlProvider;
    final ControlEventListener eventListener;

    private ProviderConfig(Builder b) {
        this.debug = b.debug;
        this.urlProvider = b.urlProvider;
        this.eventListener = b.eventListener;
    }

    public boolean isDebug() {
        return debug;
    }

    public PollingUrlSource getUrlProvider() {
        return urlProvider;
    }

    public ControlEventListener getEventListener() {
        return eventListener;
    }

    public static final class Builder {
        private boolean debug;
        private PollingUrlSource urlProvider;
        private ControlEventListener eventListener;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setUrlProvider(PollingUrlSource urlProvider) {
            this.urlProvider = urlProvider;
            return this;
        }

        public Builder setEventListener(ControlEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public ProviderConfig build() {
            return new ProviderConfig(this);
        }
    }
}
