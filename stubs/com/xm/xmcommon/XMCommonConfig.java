// Stand-in for the XM common SDK (closed, not served): SDK configuration; the builder keeps what it is given.
package com.xm.xmcommon;

import com.xm.xmcommon.interfaces.IAttributionInfoListener;

public class XMCommonConfig {
    String appTypeId;
    String appQid;
    IAttributionInfoListener attributionInfoListener;
    boolean test;

    public XMCommonConfig() {
    }

    public static final class Builder {
        private final XMCommonConfig config = new XMCommonConfig();

        public Builder setAppTypeId(String appTypeId) {
            config.appTypeId = appTypeId;
            return this;
        }

        public Builder setAppQid(String appQid) {
            config.appQid = appQid;
            return this;
        }

        public Builder setAttributionInfoListener(IAttributionInfoListener listener) {
            config.attributionInfoListener = listener;
            return this;
        }

        public Builder setTest(boolean test) {
            config.test = test;
            return this;
        }

        public XMCommonConfig build() {
            XMCommonConfig built = new XMCommonConfig();
            built.appTypeId = config.appTypeId;
            built.appQid = config.appQid;
            built.attributionInfoListener = config.attributionInfoListener;
            built.test = config.test;
            return built;
        }
    }
}
