// Stand-in for the WSS ad-mediation SDK (closed, not served): why a material load delivered no ad.
package com.wss.bbb.e.mediation.source;

public class LoadMaterialError {
    private final int code;
    private final String message;

    public LoadMaterialError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadMaterialError(" + code + ", " + message + ")";
    }
}
