// Stand-in for AQuery (not served): finds views (id), wires clicks, loads images and runs HTTP
// requests off the main thread, answering as String, JSONObject, JSONArray or byte[] on the main
// thread. Requests go through the app's HTTP client, which follows the weather.server.url setting.
package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

import common.core.library.base.net.RetrofitFactory;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Selects one view at a time with id, which clicked and image then act on; each image download and
 * each ajax call runs on a new thread of its own and answers on the main thread.
 */
public class AQuery {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> IMAGES = new LruCache<>(32);
    private final Activity activity;
    private final View root;
    private View view;

    public AQuery(Activity activity) {
        this.activity = activity;
        this.root = null;
    }

    public AQuery(Context context) {
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.root = null;
    }

    public AQuery(View root) {
        this.activity = null;
        this.root = root;
    }

    public AQuery id(int id) {
        return id(root != null ? root.findViewById(id) : activity != null ? activity.findViewById(id) : null);
    }

    public AQuery id(View view) {
        this.view = view;
        return this;
    }

    public AQuery clicked(View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
        return this;
    }

    /** Calls handler.method(View) on a click. */
    public AQuery clicked(final Object handler, String method) {
        try {
            final Method m = handler.getClass().getMethod(method, View.class);
            return clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        m.invoke(handler, v);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public AQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
        return this;
    }

    public AQuery image(String url) {
        return image(url, true, true);
    }

    /**
     * memCache and fileCache are ignored here, unlike AQuery, which honours both: every bitmap
     * fetched goes into the 32-entry memory cache and nothing is written to disk.
     */
    public AQuery image(final String url, boolean memCache, boolean fileCache) {
        final View target = view;
        if (url == null || !(target instanceof ImageView)) return this;
        Bitmap cached = IMAGES.get(url);
        if (cached != null) return image(cached);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = RetrofitFactory.INSTANCE.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap == null) return;
                    IMAGES.put(url, bitmap);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) target).setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // the image stays as it is
                }
            }
        }).start();
        return this;
    }

    public Bitmap getCachedImage(String url) {
        return url == null ? null : IMAGES.get(url);
    }

    public <T> AQuery ajax(String url, Class<T> type, AjaxCallback<T> callback) {
        return ajax(url, null, type, callback);
    }

    /** The expiry of a cached answer is not kept: every request goes to the server. */
    public <T> AQuery ajax(String url, Class<T> type, long expire, AjaxCallback<T> callback) {
        return ajax(url, null, type, callback);
    }

    /** With params the request is a form POST. */
    public <T> AQuery ajax(final String url, final Map<String, ?> params, final Class<T> type, final AjaxCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                int code = -101;
                String message = "network error";
                Request.Builder request = new Request.Builder().url(url);
                if (params != null) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, ?> e : params.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
                    request.post(form.build());
                }
                try (Response response = RetrofitFactory.INSTANCE.getOkHttpClient().newCall(request.build()).execute()) {
                    code = response.code();
                    message = response.message();
                    if (response.isSuccessful()) result = parse(response.body().bytes(), type);
                } catch (Exception e) {
                    message = String.valueOf(e.getMessage());
                }
                final T answer = result;
                final AjaxStatus status = new AjaxStatus(code, message);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(url, answer, status);
                    }
                });
            }
        }).start();
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(byte[] body, Class<T> type) throws Exception {
        if (type == byte[].class) return (T) body;
        String text = new String(body, "UTF-8");
        if (type == JSONObject.class) return (T) new JSONObject(text);
        if (type == JSONArray.class) return (T) new JSONArray(text);
        return (T) text;
    }
}
