/*
 * Queues an image URL with the system DownloadManager into the shared Pictures directory and shows
 * a notification while it runs and when it finishes. The file name is also recorded in
 * DownloadConfig.
 */
package com.gx.dfttsdk.sdk.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.gx.dfttsdk.framework.config.DownloadConfig;

/**
 * Saves a picture to the Pictures folder through the DownloadManager.
 */
public class ImageSaver {
    public static void saveImage(Context context, String url) {
        Uri uri = Uri.parse(url);
        // The file takes the URL's last path segment as its name. A URL without a path gets dftt_
        // plus the current milliseconds plus .jpg.
        String name = uri.getLastPathSegment() == null ? "dftt_" + System.currentTimeMillis() + ".jpg" : uri.getLastPathSegment();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // This is a single static field written just before enqueue, so it only holds the name of
        // the latest save.
        DownloadConfig.downloadName = name;
        manager.enqueue(request);
    }
}
