// Stand-in for FileDownloader's BaseDownloadTask (see DownloadManager): setFilePath = setPath.
// start() downloads the URL to the file on a background thread; progress is reported about once
// per percent, and a failed download leaves no file behind.
package app.download.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String filePath;
    private DownloadListener listener;

    DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadTask setFilePath(String path) {
        this.filePath = path;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the download; returns an id for the task. */
    public int start() {
        Thread thread = new Thread(this::download, "download-task");
        thread.setDaemon(true);
        thread.start();
        // The id is the object's identity hash, so two tasks for the same URL and path get
        // different ids; FileDownloader derives its id from the URL and path.
        return System.identityHashCode(this);
    }

    private void download() {
        File file = filePath == null ? null : new File(filePath);
        HttpURLConnection connection = null;
        try {
            if (url == null || url.isEmpty() || file == null) {
                throw new IllegalArgumentException("download url or file path missing");
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            final int total = connection.getContentLength();
            post(() -> listener.onStart(this, 0, total));
            int soFar = 0;
            int lastReported = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    if (total > 0 && (soFar - lastReported) * 100L >= total) {
                        lastReported = soFar;
                        final int done = soFar;
                        post(() -> listener.onProgress(this, done, total));
                    }
                }
            }
            post(() -> listener.onComplete(this));
        } catch (final Throwable e) {
            if (file != null) {
                file.delete();
            }
            post(() -> listener.onError(this, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable call) {
        if (listener != null) {
            MAIN.post(call);
        }
    }
}
