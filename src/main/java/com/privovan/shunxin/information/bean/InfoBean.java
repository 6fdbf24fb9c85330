package com.privovan.shunxin.information.bean;

import java.util.List;

/**
 * One page of a news channel's articles: ret and msg on the outer level, the articles in data
 * (null when the response leaves it out). The feed adapter also keeps its ad slots as DataBean
 * rows with cover_mode 100 and an adSlot.
 */
public class InfoBean {
    public int ret;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        private String group_id;
        private String title;
        private String source;
        /** seconds since the epoch */
        private long publish_time;
        /** 0 text, 1 big picture, 2 three pictures, 3 left text right picture, 100 ad slot */
        private int cover_mode;
        private List<CoverImageListBean> cover_image_list;
        /** the article page */
        private String url;
        private String adSlot;

        public String getGroup_id() {
            return group_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public long getPublish_time() {
            return publish_time;
        }

        public int getCover_mode() {
            return cover_mode;
        }

        public void setCover_mode(int cover_mode) {
            this.cover_mode = cover_mode;
        }

        public List<CoverImageListBean> getCover_image_list() {
            return cover_image_list;
        }

        public String getUrl() {
            return url;
        }

        public String getAdSlot() {
            return adSlot;
        }

        public void setAdSlot(String adSlot) {
            this.adSlot = adSlot;
        }

        public static class CoverImageListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
