package com.privovan.shunxin.information.bean;

/**
 * The recommended articles under an article page; the ad rows among them carry an adSlot.
 */
public class InfoCommendBean {

    public static class DataBean {
        private String adSlot;

        public String getAdSlot() {
            return adSlot;
        }

        public void setAdSlot(String adSlot) {
            this.adSlot = adSlot;
        }
    }
}
