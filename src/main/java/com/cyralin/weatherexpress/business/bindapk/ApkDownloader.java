/*
 * One shared downloader. download streams the URL into bind.apk in the app cache on a new thread,
 * and every listener call is posted to the main thread. The volatile downloading flag is the
 * shared state: cancel clears it, the copy loop checks it before each read, and the end of the run
 * reads it to tell a finished download from a cancelled one. A listener must be set before the
 * posted calls run, since post drops a call when the listener is null at delivery.
 */
package com.cyralin.weatherexpress.business.bindapk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the partner app's APK into the cache, reporting progress on the main thread.
 */
public class ApkDownloader {
    public interface DownloadListener {
        void onStart();

        void onFailure(HttpException exception, String networkMsg);

        void onSuccess(File file);

        void onLoading(long total, long current, boolean isUploading);
    }

    private static ApkDownloader instance;
    private final Context context;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    private volatile boolean downloading;

    private ApkDownloader(Context context) {
        // Keeps the application context, so the long-lived shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance, and later contexts are ignored.
     */
    public static synchronized ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void cancel() {
        downloading = false;
    }

    public void download(final String url) {
        // Set before the thread starts, so isDownloading is true as soon as download returns.
        downloading = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is always the same, so each download overwrites the last one.
                final File file = new File(context.getCacheDir(), "bind.apk");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length. The max below then reports the
                    // bytes so far as the total: after 4096 bytes, onLoading(4096, 4096, false).
                    final long total = conn.getContentLength();
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        // The flag is checked before each read, so a cancel stops the copy after
                        // at most one more 8 KB chunk, and the partial file is left in place.
                        for (int n; downloading && (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            // The running count is copied into a final local because done keeps
                            // changing before the posted runnable runs.
                            final long current = done += n;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLoading(Math.max(total, current), current, false);
                                }
                            });
                        }
                    }
                    // This is still true only if no cancel came during the copy. A cancelled
                    // download ends with neither a success call nor a failure call.
                    final boolean complete = downloading;
                    downloading = false;
                    if (complete) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(file);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Any failure, including a malformed URL, an HTTP error stream or a write
                    // error, clears the flag and reports the message, which may be null.
                    downloading = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /** Tells the listener, if one is still set. */
    private void post(final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check happens at delivery, not at posting, so clearing the listener also
                // drops calls that are already queued.
                if (listener != null) call.run();
            }
        });
    }
}
