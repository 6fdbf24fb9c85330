// Stand-in for the ST push SDK (closed, not served): the result of a command (set or query tags).
package com.my.sdk.stpush.open.message;

public class STCmdMessage {
    private final String code;

    public STCmdMessage(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
