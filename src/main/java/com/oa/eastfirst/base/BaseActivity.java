/*
 * Adds nothing to BaseStatusBarActivity; screens extend it to share that base.
 */
package com.oa.eastfirst.base;

import com.oa.eastfirst.BaseStatusBarActivity;

public class BaseActivity extends BaseStatusBarActivity {
}
