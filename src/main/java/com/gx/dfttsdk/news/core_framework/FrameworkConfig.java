package com.gx.dfttsdk.news.core_framework;

/**
 * Whether the framework runs inside a whole app project or as a module of a host app.
 */
public class FrameworkConfig {
    public static boolean isActivityProject = true;
}
