// Stand-in for the ST push SDK (closed, not served): a notification message shown by the SDK, with
// its title, text and, when it carries one, the link its tap opens.
package com.my.sdk.stpush.open.message;

public class STNotificationMessage {
    private final String title;
    private final String content;
    private final String url;

    public STNotificationMessage(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
