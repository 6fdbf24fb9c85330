// Stand-in for the XM common SDK (closed, not served): attribution result callback supplied by the host app.
package com.xm.xmcommon.interfaces;

public interface IAttributionInfoListener {
    void callback(String qid, String vtaInfo);
}
