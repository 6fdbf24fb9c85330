package com.cyralin.weatherexpress.common.ad.loader;

import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.entity.OwnADData;

import java.util.List;

public interface AdLoaderContract {
    interface Callback {
        void onDspAds(List<DSPAdBean.DataBean> dspAds);

        void onDspAdsFallback(List<DSPAdBean.DataBean> dspAds);

        void onOwnAd(OwnADData adData);

        /** After a DSP request: whether the cached list is still empty. */
        void onAdsLoaded(boolean isEmpty);
    }
}
