// Stand-in for FileDownloader (com.liulishuo.filedownloader, not on the build's class path), which
// the app carries as a renamed copy in app.download.core: getInstance = FileDownloader.getImpl,
// newTask = create, cancel(Context) = setup(Context) (called before the update dialog shows, where
// the older app versions call FileDownloader.setup). Only the members the app calls; a task
// downloads over HttpURLConnection on its own thread and reports on the main thread.
package app.download.core;

import android.content.Context;

public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static volatile Context appContext;

    private DownloadManager() {}

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Prepares the downloader (FileDownloader.setup): remembers the application context. */
    public static void cancel(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public DownloadTask newTask(String url) {
        return new DownloadTask(url);
    }
}
