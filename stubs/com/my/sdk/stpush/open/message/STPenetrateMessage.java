// Stand-in for the ST push SDK (closed, not served): a pass-through (data) message.
package com.my.sdk.stpush.open.message;

public class STPenetrateMessage {
    private final byte[] penetrate;
    private final boolean formThirdPlatform;

    public STPenetrateMessage(byte[] penetrate, boolean formThirdPlatform) {
        this.penetrate = penetrate;
        this.formThirdPlatform = formThirdPlatform;
    }

    public byte[] getPenetrate() {
        return penetrate;
    }

    public boolean isFormThirdPlatform() {
        return formThirdPlatform;
    }
}
