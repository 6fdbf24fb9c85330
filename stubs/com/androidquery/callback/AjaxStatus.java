// Stand-in for AQuery's request status (not served): the HTTP code and message of an answer.
package com.androidquery.callback;

public class AjaxStatus {
    private final int code;
    private final String message;

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
