package com.gx.dfttsdk.news.core_framework.config;

import java.io.File;

/**
 * Where the SDK keeps its files: under the app's cache directory (java.io.tmpdir on Android).
 */
public class PathConfig {
    private static final PathConfig INSTANCE = new PathConfig();

    public static PathConfig getInstance() {
        return INSTANCE;
    }

    public String getVideoCacheDir() {
        return new File(System.getProperty("java.io.tmpdir"), "dftt_video").getPath();
    }
}
