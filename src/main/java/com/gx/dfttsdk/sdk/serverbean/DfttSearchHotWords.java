package com.gx.dfttsdk.sdk.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 类名：DfttSearchHotWords </p>
 * <p> 描述： 搜索热词 </p>
 **/

public class DfttSearchHotWords implements Serializable{
    /**
     * Status is kept as a raw String. ret stays null unless filled.
     */
    public String status;
    public List<String> ret;
}
