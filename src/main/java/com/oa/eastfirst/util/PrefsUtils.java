package com.oa.eastfirst.util;

/** The old app's settings under the name most of its screens use. */
public class PrefsUtils extends PreferenceUtils {
}
