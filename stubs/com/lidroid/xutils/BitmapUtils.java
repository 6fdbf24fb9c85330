// Stand-in for xUtils 2's image loader (not served): loads a picture by URL into an image view,
// keeping a copy in its disk cache folder, and tells the callback on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;

import common.core.library.base.net.RetrofitFactory;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public BitmapUtils(Context context, String diskCachePath) {
        cacheDir = new File(diskCachePath);
    }

    public void display(final ImageView view, final String url, BitmapDisplayConfig config,
                        final BitmapLoadCallBack<ImageView> callback) {
        if (config != null && config.getLoadingDrawable() != null) view.setImageDrawable(config.getLoadingDrawable());
        // Each call starts its own thread and checks only the disk file, with no memory cache or
        // shared thread pool as in xUtils 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) {
                    try (Response response = RetrofitFactory.INSTANCE.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                out.write(bytes);
                            }
                        }
                    } catch (Exception e) {
                        bitmap = null;
                    }
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            // The failed drawable is always null here, whereas xUtils 2 passes the
                            // display config's load-failed drawable.
                            callback.onLoadFailed(view, url, null);
                        } else {
                            view.setImageBitmap(loaded);
                            callback.onLoadCompleted(view, url, loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
