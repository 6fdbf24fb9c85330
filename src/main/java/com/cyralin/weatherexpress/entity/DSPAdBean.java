package com.cyralin.weatherexpress.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The DSP ad server's answer: its ads, each shown while it is still effective.
 */
public class DSPAdBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String url;
        private long endtime;

        public String getUrl() {
            return url;
        }

        /** An ad without an end time stays effective. */
        public boolean isEffective() {
            return endtime == 0 || System.currentTimeMillis() < endtime;
        }
    }
}
