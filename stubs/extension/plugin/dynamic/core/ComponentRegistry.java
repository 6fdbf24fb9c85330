// Stand-in for the plugin framework's host component slots (closed, not served): a destroyed host
// page frees its slot; no plugin loads in this build, so no slot is ever taken.
package extension.plugin.dynamic.core;

public final class ComponentRegistry {
    private ComponentRegistry() {
    }

    public static void releaseComponent(String className) {
    }
}
