/*
 * Records a search keyword only as a debug log line.
 */
package com.gx.dfttsdk.framework.statistics;

import com.gx.dfttsdk.framework.log.LogUtils;

public class Statistics {
    public static void recordKeyword(String keyword) {
        LogUtils.d("search keyword: " + keyword);
    }
}
