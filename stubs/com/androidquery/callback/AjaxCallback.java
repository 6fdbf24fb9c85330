// Stand-in for AQuery's request callback (not served): gets the URL, the parsed answer (null on
// failure) and its status on the main thread.
package com.androidquery.callback;

public class AjaxCallback<T> {
    public void callback(String url, T object, AjaxStatus status) {
    }
}
