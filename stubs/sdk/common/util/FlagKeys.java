// Stand-in for the keep-alive SDK's process flag keys (closed, not served).
package sdk.common.util;

public final class FlagKeys {
    public static final String RESIDENT_SERVICE_STATE = "resident_service_state";

    private FlagKeys() {
    }
}
