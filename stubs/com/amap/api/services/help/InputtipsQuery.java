// Stand-in for AMap search SDK's InputtipsQuery (AMap search is native only, not served): the
// keyword of an input-tips request and the city it is limited to ("" for the whole country).
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
