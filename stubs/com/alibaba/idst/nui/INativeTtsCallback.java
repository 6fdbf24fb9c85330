// Stands in for Alibaba's NUI speech SDK (com.alibaba.idst.nui, native only): the callback through
// which NativeNui hands on the synthesized audio and the task's events.
package com.alibaba.idst.nui;

public interface INativeTtsCallback {
    enum TtsEvent { TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_ERROR }

    void onTtsEventCallback(TtsEvent event, String task_id, int ret_code);

    /** A piece of the speech: 16-bit mono PCM at the sample rate (16 kHz). */
    void onTtsDataCallback(String info, int info_len, byte[] data);

    void onTtsVolCallback(int volume);
}
