package com.cyralin.weatherexpress.business.news.activity;

import android.app.Activity;

/**
 * The news opened by pulling up a weather page.
 */
public class DFTTNewsFragmentActivity extends Activity {
}
