package com.gx.dfttsdk.sdk.news.global.listener;

/**
 * Told whether the news SDK's start data came from the server.
 */
public interface OnDFTTInitListener {
    void onDFTTInitSuccess();

    void onDFTTInitError();
}
