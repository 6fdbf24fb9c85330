// Stands in for Alibaba's NUI speech SDK (com.alibaba.idst.nui.NativeNui, native only): its cloud
// text-to-speech. tts_initialize checks that the ticket carries an app key and a token; startTts reads
// the text (SSML tags dropped, <break time="…"/> kept as silence) and, on its own thread as the real
// one does, hands on 16 kHz 16-bit mono PCM piece by piece (a plain tone per syllable) through
// onTtsDataCallback, between TTS_EVENT_START and TTS_EVENT_END; cancelTts stops it (TTS_EVENT_CANCEL).
package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeNui {
    public static final int SUCCESS = 0;
    /** Error code of a ticket without app key or token. */
    public static final int ERROR_TICKET = 140001;
    /** Error code of a call before tts_initialize. */
    public static final int ERROR_NOT_INITIALIZED = 140002;

    private static final int SAMPLE_RATE = 16000;
    private static final int SYLLABLE_MS = 120;
    private static final int GAP_MS = 30;
    private static final Pattern PART = Pattern.compile("<break\\s+time=\"(\\d+)(ms)?\"\\s*/>|<[^>]*>|[\\p{IsHan}]|[\\p{L}\\p{N}]+");

    private final Constants.ModeType mode;
    private INativeTtsCallback callback;
    private Thread worker;
    private volatile boolean cancelled;

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        try {
            JSONObject t = new JSONObject(ticket);
            if (t.optString("app_key").isEmpty() || t.optString("token").isEmpty()) return ERROR_TICKET;
        } catch (JSONException e) {
            return ERROR_TICKET;
        }
        this.callback = callback;
        return SUCCESS;
    }

    public synchronized int startTts(String priority, final String taskId, final String text) {
        final INativeTtsCallback cb = callback;
        if (cb == null) return ERROR_NOT_INITIALIZED;
        cancelTts(taskId);
        cancelled = false;
        worker = new Thread(() -> synthesize(cb, taskId, text), "nui-tts");
        worker.setDaemon(true);
        worker.start();
        return SUCCESS;
    }

    public int cancelTts(String taskId) {
        Thread running;
        synchronized (this) {
            running = worker;
        }
        if (running != null && running.isAlive()) {
            cancelled = true;
            try {
                running.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return SUCCESS;
    }

    public synchronized int tts_release() {
        cancelled = true;
        callback = null;
        return SUCCESS;
    }

    private void synthesize(INativeTtsCallback cb, String taskId, String text) {
        cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
        Matcher m = PART.matcher(text == null ? "" : text);
        int index = 0;
        while (m.find()) {
            if (cancelled) {
                cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, taskId, 0);
                return;
            }
            byte[] pcm;
            if (m.group(1) != null) {
                pcm = new byte[samples(Integer.parseInt(m.group(1))) * 2];
            } else if (m.group().startsWith("<")) {
                continue;
            } else {
                // a word of letters or digits is read one syllable per character, a Chinese character is one syllable
                int syllables = m.group().codePointCount(0, m.group().length());
                pcm = new byte[0];
                for (int i = 0; i < syllables; i++) pcm = concat(pcm, tone(index++));
            }
            cb.onTtsDataCallback("", 0, pcm);
        }
        cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
    }

    private static int samples(int millis) {
        return SAMPLE_RATE * millis / 1000;
    }

    /** One syllable: a sine tone (pitch stepping with the syllable's place) and a short silence. */
    private static byte[] tone(int index) {
        double hz = 220 + 40 * (index % 5);
        int n = samples(SYLLABLE_MS);
        byte[] out = new byte[(n + samples(GAP_MS)) * 2];
        for (int i = 0; i < n; i++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * 8000);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
