/*
 * Declares the callback through which ad loading reports its outcome: the main DSP ads, the
 * secondary DSP ads, the app's own ad, or failure.
 */
package com.cyralin.weatherexpress.common.ad.mvp;

import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.entity.OwnADData;

import java.util.List;

public interface AdContract {
    interface AdLoadCallback {
        void onDspAdLoaded(List<DSPAdBean.DataBean> ads);

        void onSecondaryDspAdLoaded(List<DSPAdBean.DataBean> ads);

        void onOwnAdLoaded(OwnADData data);

        void onAdLoadFailed(boolean empty);
    }
}
