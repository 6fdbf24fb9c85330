// Stand-in for the plugin framework's loaded-plugin record (closed, not served).
package com.melrivik.host.library;

import com.melrivik.plugin.api.IBridgeProvider;

public class PluginInfo {
    public IBridgeProvider pluginBridgeProvider;
}
