package com.privovan.shunxin.information.bean;

import java.util.List;

/**
 * All news channels: ret and msg on the outer level, code, msg and the channel list in data.
 * data and data.data stay null when the response leaves them out.
 */
public class AllChannelBean {
    public int ret;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {
        public int code;
        public String msg;
        public List<DataBean> data;
    }

    /**
     * One channel: code identifies it (e.g. "news_local"), title is shown on the tab.
     */
    public static class DataBean {
        public String code;
        public String title;
    }

    @Override
    public String toString() {
        return "AllChannelBean{ret=" + ret + ", msg='" + msg + "', channels="
                + (data == null || data.data == null ? 0 : data.data.size()) + "}";
    }
}
