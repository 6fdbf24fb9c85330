/*
 * Plain data holder that pairs a source group id, a source vid and a category with a list of
 * per-item entries carrying ids, event time and durations; the boxed Long fields stay null when
 * unset.
 */
package com.selritro.weather.information.bean;

import java.util.List;

public class PostBackParamsBean {

    public Long from_gid;
    public String from_vid;
    public String category;
    public List<ParamsBean> params;

    public static class ParamsBean {
        public Long group_id;
        public String vid;
        public Long event_time;
        public Long duration;
        public Long max_duration;
    }
}
