/*
 * Gives the SDK's logging the methods of LogUtils, adding none.
 */
package com.gx.dfttsdk.news.core_framework.log;

import com.gx.dfttsdk.framework.log.LogUtils;

public class DebugLog extends LogUtils {
}
