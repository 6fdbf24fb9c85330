// Stand-in for the plugin framework's component bridge factory (closed, not served).
package com.melrivik.plugin.api.plugin;

public interface IPluginComponentBridgeFactory {
    String KEY = "plugin_component_bridge_factory";

    IPluginActivityBridge createPluginActivityBridge(String className);
}
