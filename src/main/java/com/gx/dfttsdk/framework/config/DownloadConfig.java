package com.gx.dfttsdk.framework.config;

/**
 * The name of the file the last download started was saved under.
 */
public class DownloadConfig {
    public static String downloadName = "";
}
