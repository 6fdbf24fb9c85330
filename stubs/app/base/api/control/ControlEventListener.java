// Stand-in for the wallpaper SDK (closed, not served; renamed package): receives the SDK's activity events
// (entry, type, activity ids, material id and event type) for the app to report.
package app.base.api.control;

public interface ControlEventListener {
    void onControlEvent(String actentryid, String entrytype, String actid, String subactid, String materialid,
                        String type);
}
