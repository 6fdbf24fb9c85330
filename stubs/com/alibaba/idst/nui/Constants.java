// Stands in for Alibaba's NUI speech SDK (com.alibaba.idst.nui, native only): the constants the app's
// voice broadcast passes to NativeNui.
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType { MODE_TTS }

    public enum LogLevel { LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE }
}
