/*
 * Holds one search response: a status, the split words, separate key, last-column and size fields
 * for zixun and video results, and the result items as DfttNewsInfo entries.
 */
package com.gx.dfttsdk.sdk.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 类名：DfttSearchResult </p>
 * <p> 描述： 搜索结果 </p>
 **/

public class DfttSearchResult implements Serializable{

    public String status;
    public List<String> splitword;
    public String lastcol_video;
    public String lastcol_zixun;
    public String stkey_zixun;
    public String splitwordsarr;
    public int zixunsize;
    public int videosize;
    public String stkey_video;

    public List<DfttNewsInfo> data;

}
