/*
 * Every download starts in the constructor on a pool of three threads, and each decoded picture is
 * stored at its frame's index in bitmaps. Callers read getBitmap, which gives null for a frame
 * that is not loaded yet, failed or out of range. release stops the pool and recycles the bitmaps.
 */
package com.oa.eastfirst.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oa.eastfirst.entity.JiangyuPicBO;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.core.library.base.net.RetrofitFactory;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads each frame's picture in the background, keeps it, and tells the callback as each one ends. */
public class PicDownloader {
    public interface DownloadCallback {
        void onDownloadFinished(JiangyuPicBO picBO);
    }

    /**
     * Same length and order as pics; a slot stays null until its picture is decoded, and stays
     * null after a failure.
     */
    private final Bitmap[] bitmaps;
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public PicDownloader(final List<JiangyuPicBO> pics, final DownloadCallback callback) {
        bitmaps = new Bitmap[pics.size()];
        for (int i = 0; i < pics.size(); i++) {
            final int index = i;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try (Response response = RetrofitFactory.INSTANCE.getOkHttpClient()
                            .newCall(new Request.Builder().url(pics.get(index).getImg()).build()).execute()) {
                        byte[] bytes = response.body().bytes();
                        // A failed request or unreadable bytes leave the slot null, since
                        // decodeByteArray returns null for data it can't decode.
                        bitmaps[index] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (Exception ignored) {
                    }
                    // Called on the pool's thread whether or not the download worked, so the
                    // callback must check getBitmap itself and move to the UI thread before
                    // touching views.
                    callback.onDownloadFinished(pics.get(index));
                }
            });
        }
    }

    public Bitmap getBitmap(int index) {
        // With 5 frames, index 5 or -1 gives null instead of throwing.
        return index >= 0 && index < bitmaps.length ? bitmaps[index] : null;
    }

    public void release() {
        pool.shutdownNow();
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) bitmaps[i].recycle();
            bitmaps[i] = null;
        }
    }
}
