/*
 * Holds compile-time constants for the package identity, ad and SDK identifiers, channel, server
 * and logging switches, and build and version metadata. As static final strings and primitives,
 * Java inlines them into the classes that read them at compile time, so changing a value means
 * recompiling those callers as well.
 */
package weather.app.main;

public final class AppConfig {
    public static final String PACKAGE_NAME = "com.example.weatherapp";
    public static final String AD_APP_ID = "YOUR_AD_APP_ID";
    public static final String SDK_ID = "YOUR_SDK_APP_ID";
    public static final String APP_FLAVOR = "haomei_tianqi";
    public static final String BUILD_TYPE = "release";
    public static final String EXTRA_EMPTY = "";
    public static final String BUILD_EXTRA = "";
    public static final String CHANNEL_NAME = "haomei";
    public static final String CHANNEL_ID = "100047";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final boolean IS_TEST_MODE = false;
    public static final String BUILD_DATE = "20210913";
    public static final int SERVER_FLAG = 0;
    public static final boolean ENABLE_LOG = true;
    public static final String ANALYTICS_KEY = "YOUR_ANALYTICS_KEY";
    public static final String BUILD_TIME = "2021-11-17 17:19:34";
    public static final int VERSION_CODE = 219;
    public static final String VERSION_NAME = "2.1.9";
    public static final String VERSION_NAME_BUILD = "2.1.9_1117";
    public static final String PRODUCT_CODE = "hmtqgf1";
    public static final String PUSH_CODE = "hwghmtq1";
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";

}
