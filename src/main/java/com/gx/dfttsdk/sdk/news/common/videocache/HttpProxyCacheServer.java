/*
 * Settings for the video cache: a folder, a byte limit and a file-count limit, gathered by Builder
 * and copied into final fields by the private constructor. The builder starts with a "video-cache"
 * folder under the app's cache directory. Both limits stay 0 unless they are set. Because values
 * are copied at build, later builder changes do not reach a server that has already been built.
 */
package com.gx.dfttsdk.sdk.news.common.videocache;

import android.content.Context;

import java.io.File;

/**
 * The video cache of the news SDK: its folder and its limits in files and bytes.
 */
public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;

    private HttpProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        maxCacheSize = builder.maxCacheSize;
        maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    public static class Builder {
        private File cacheDirectory;
        /**
         * 0 until maxCacheSize is called; the same holds for the file count.
         */
        private long maxCacheSize;
        private int maxCacheFilesCount;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder maxCacheFilesCount(int maxCacheFilesCount) {
            this.maxCacheFilesCount = maxCacheFilesCount;
            return this;
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
