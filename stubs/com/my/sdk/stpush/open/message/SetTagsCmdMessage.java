// Stand-in for the ST push SDK (closed, not served): the result of setTag.
package com.my.sdk.stpush.open.message;

public class SetTagsCmdMessage extends STCmdMessage {
    public SetTagsCmdMessage(String code) {
        super(code);
    }
}
