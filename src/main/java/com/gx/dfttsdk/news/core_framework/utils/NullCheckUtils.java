/*
 * Adds an isNull test to the checks inherited from EmptyCheck.
 */
package com.gx.dfttsdk.news.core_framework.utils;

import com.gx.dfttsdk.framework.utils.EmptyCheck;

public class NullCheckUtils extends EmptyCheck {
    public static boolean isNull(Object object) {
        return object == null;
    }
}
