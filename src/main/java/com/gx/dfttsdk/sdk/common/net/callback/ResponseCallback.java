package com.gx.dfttsdk.sdk.common.net.callback;

import androidx.annotation.Nullable;

import okhttp3.Response;

/**
 * Result of a request on the main thread: the model made from the server's data, or an error.
 * onError passes on to onFailure, so a callback overrides either.
 */
public abstract class ResponseCallback<R, M> {

    public abstract void onSuccess(M model, R raw, @Nullable Response response);

    public void onError(String message, String code, @Nullable Response response, @Nullable Exception e) {
        onFailure(message, code, response, e);
    }

    public void onFailure(String message, String code, @Nullable Response response, @Nullable Exception e) {
    }
}
