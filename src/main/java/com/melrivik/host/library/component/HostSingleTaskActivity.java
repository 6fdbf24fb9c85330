/*
 * A HostBaseActivity whose onDestroy, after the base teardown, calls
 * ComponentRegistry.releaseComponent with this activity's runtime class name.
 */
package com.melrivik.host.library.component;

import extension.plugin.dynamic.core.ComponentRegistry;

/**
 * 插件化SingleTask 模式Activity
 */
public class HostSingleTaskActivity extends HostBaseActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
        ComponentRegistry.releaseComponent(getClass().getName());
    }
}
