// Stand-in for Umeng Share's settings (not served).
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL = "";
}
