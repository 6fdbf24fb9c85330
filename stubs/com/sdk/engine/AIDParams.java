// Stand-in for the AID device-id engine (closed, not served): engine parameters; keeps the id-params object.
package com.sdk.engine;

public class AIDParams {
    private Object idParams;

    public AIDParams() {
    }

    /** The id-params type is not visible at the call site, so any object is kept. */
    public void setIDParams(Object idParams) {
        this.idParams = idParams;
    }
}
