package com.gx.dfttsdk.sdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;

import java.io.IOException;
import java.lang.reflect.Type;

import common.core.library.base.net.RetrofitFactory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests to the SDK's news server (a placeholder host; the app's server setting reroutes it
 * as it does every request of the app's client). The JSON answer is read as rawType, turned into
 * the model and both are handed to the callback on the main thread.
 */
public final class DfttApi {
    public static final String BASE_URL = "http://dftt-sdk.example/";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Converter<R, M> {
        M convert(R raw);
    }

    /** params: names and values in turn. */
    public static <R, M> void get(String path, final Type rawType, final Converter<R, M> converter,
                                  final ResponseCallback<R, M> callback, String... params) {
        HttpUrl.Builder url = HttpUrl.get(BASE_URL + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        Request request = new Request.Builder().url(url.build()).build();
        RetrofitFactory.INSTANCE.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                fail(callback, null, e);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    final R raw = new Gson().fromJson(response.body().string(), rawType);
                    final M model = converter.convert(raw);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(model, raw, response);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, response, e);
                }
            }
        });
    }

    private static void fail(final ResponseCallback<?, ?> callback, final Response response, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(String.valueOf(e.getMessage()), response == null ? "-1" : "" + response.code(), response, e);
            }
        });
    }
}
