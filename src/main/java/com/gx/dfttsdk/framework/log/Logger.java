/*
 * Adds nothing; it offers the shared debug-log methods under another class name.
 */
package com.gx.dfttsdk.framework.log;

public class Logger extends LogUtils {
}
