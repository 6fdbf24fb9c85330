/*
 * Empty PluginService subclass that adds no behaviour, only its own class name.
 */
package com.melrivik.host.library.component;

import extension.plugin.dynamic.core.service.PluginService;

public class HostService__PLUGIN__COMP__8 extends PluginService {
}
