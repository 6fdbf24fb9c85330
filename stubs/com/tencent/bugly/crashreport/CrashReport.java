// Stand-in for Tencent Bugly's crash reporting (crash/analytics SDK): keeps the strategy it is
// given and reports nothing; testJavaCrash throws as the real one does.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private static UserStrategy strategy;
    private static int sceneTag;

    private CrashReport() {}

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }

    /** The strategy of the last initCrashReport (null before it). */
    public static UserStrategy getUserStrategy() {
        return strategy;
    }

    public static void setUserSceneTag(Context context, int tag) {
        sceneTag = tag;
    }

    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    public static class UserStrategy {
        private String appVersion;
        private String appPackageName;
        private String appChannel;

        public UserStrategy(Context context) {}

        public String getAppVersion() { return appVersion; }

        public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

        public String getAppPackageName() { return appPackageName; }

        public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }

        public String getAppChannel() { return appChannel; }

        public void setAppChannel(String appChannel) { this.appChannel = appChannel; }
    }
}
