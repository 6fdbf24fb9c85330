// Stand-in for the ST push SDK (closed, not served): the result of a tag query, with the tags set.
package com.my.sdk.stpush.open.message;

public class QueryTagsCmdMessage extends STCmdMessage {
    private final String[] tags;

    public QueryTagsCmdMessage(String code, String[] tags) {
        super(code);
        this.tags = tags;
    }

    public String[] getTags() {
        return tags;
    }
}
