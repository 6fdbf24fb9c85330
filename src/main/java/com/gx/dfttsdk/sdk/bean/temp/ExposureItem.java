package com.gx.dfttsdk.sdk.bean.temp;

import android.view.View;

import com.gx.dfttsdk.sdk.bean.News;

/**
 * An ad row of a list and whether its exposure was reported.
 */
public class ExposureItem {
    private final View view;
    private final News ad;
    private boolean reported;

    public ExposureItem(View view, News ad) {
        this.view = view;
        this.ad = ad;
    }

    public View getView() {
        return view;
    }

    public News getAd() {
        return ad;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
