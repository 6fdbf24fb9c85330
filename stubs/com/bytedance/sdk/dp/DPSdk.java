// Stands in for Pangle's content SDK (com.bytedance.sdk.dp, not served): DPSdk.factory() makes the
// widgets; createDraw gives the vertical short-video feed (DrawFeedFragment), here a plain feed of items.
package com.bytedance.sdk.dp;

public final class DPSdk {
    private static final Factory FACTORY = new Factory();

    private DPSdk() {}

    public static Factory factory() {
        return FACTORY;
    }

    public static final class Factory {
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            final DrawFeedFragment fragment = DrawFeedFragment.create(params);
            return new IDPWidget() {
                @Override
                public androidx.fragment.app.Fragment getFragment() {
                    return fragment;
                }

                @Override
                public void destroy() {
                    fragment.release();
                }
            };
        }
    }
}
