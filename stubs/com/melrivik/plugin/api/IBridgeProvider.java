// Stand-in for the plugin framework's bridge provider (closed, not served): a plugin's bridges by key.
package com.melrivik.plugin.api;

public interface IBridgeProvider {
    <T> T getBridge(String key, Class<T> type);
}
