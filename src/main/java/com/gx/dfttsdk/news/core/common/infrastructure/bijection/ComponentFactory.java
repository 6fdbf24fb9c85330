/*
 * Builds the Component attached to an activity, given that activity.
 */
package com.gx.dfttsdk.news.core.common.infrastructure.bijection;

import android.app.Activity;

public interface ComponentFactory {
    Component create(Activity act);
}
