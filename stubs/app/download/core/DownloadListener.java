// Stand-in for FileDownloader's FileDownloadListener (see DownloadManager): onStart = pending,
// onProgress = progress, onPause = paused, onComplete = completed, onError = error, onCancel = warn.
// Every call comes on the main thread.
package app.download.core;

public abstract class DownloadListener {
    public abstract void onStart(DownloadTask task, int totalSize, int contentLength);

    public abstract void onProgress(DownloadTask task, int downloadSize, int totalSize);

    public abstract void onPause(DownloadTask task, int totalSize, int downloadSize);

    public abstract void onComplete(DownloadTask task);

    public abstract void onError(DownloadTask task, Throwable e);

    public abstract void onCancel(DownloadTask task);
}
