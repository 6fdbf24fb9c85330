// Stand-in for the tellelix tracker SDK's (analytics, closed) collection helper.
package com.tellelix.tracker.utils;

import java.util.Collection;

public final class CollectionsUtil {
    private CollectionsUtil() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
