// Stand-in for the vendor wallpaper library's settings screen (closed, not served): a plain
// Activity, only used in type checks.
package com.melrivik.wallpaper.activity;

import android.app.Activity;

public class WallpaperSetActivity extends Activity {
}
