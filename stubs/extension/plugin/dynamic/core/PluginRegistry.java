// Stand-in for the plugin framework's registry (closed, not served): the loaded plugins by tag.
// No plugin loads in this build, so no tag resolves (the host page then closes).
package extension.plugin.dynamic.core;

import com.melrivik.host.library.PluginInfo;

public final class PluginRegistry {
    private PluginRegistry() {
    }

    public static PluginInfo getPluginInfo(String tag) {
        return null;
    }
}
