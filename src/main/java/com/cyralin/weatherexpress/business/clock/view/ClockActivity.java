package com.cyralin.weatherexpress.business.clock.view;

import android.app.Activity;

/**
 * The alarm clock's settings screen.
 */
public class ClockActivity extends Activity {
}
