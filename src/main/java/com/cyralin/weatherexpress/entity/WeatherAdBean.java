/*
 * Serializable holder for what one ad slot shows: showAdType, the DSP ad list, the app's own ad,
 * and flags for showing ads, showing a round ad and whether the ad was clicked.
 */
package com.cyralin.weatherexpress.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An ad slot's content: type 1 own ad, 2 fallback DSP ads, 3 DSP ads.
 */
public class WeatherAdBean implements Serializable {
    private int showAdType;
    private List<DSPAdBean.DataBean> dspBean;
    private OwnADData ownADData;
    /**
     * showAd and showRoundAd are separate flags, and nothing in this class keeps them consistent
     * with showAdType.
     */
    private boolean showAd;
    private boolean showRoundAd;
    private boolean has_clicked;

    public int getShowAdType() {
        return showAdType;
    }

    public void setShowAdType(int showAdType) {
        this.showAdType = showAdType;
    }

    public List<DSPAdBean.DataBean> getDspBean() {
        return dspBean;
    }

    public void setDspBean(List<DSPAdBean.DataBean> dspBean) {
        this.dspBean = dspBean;
    }

    public OwnADData getOwnADData() {
        return ownADData;
    }

    public void setOwnADData(OwnADData ownADData) {
        this.ownADData = ownADData;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setShowRoundAd(boolean showRoundAd) {
        this.showRoundAd = showRoundAd;
    }

    public void setHas_clicked(boolean has_clicked) {
        this.has_clicked = has_clicked;
    }
}
