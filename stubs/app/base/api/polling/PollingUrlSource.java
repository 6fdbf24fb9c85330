// Stand-in for the wallpaper SDK (closed, not served; renamed package): supplies the address the SDK polls for its
// configuration.
package app.base.api.polling;

public interface PollingUrlSource {
    String getPollingUrl();
}
