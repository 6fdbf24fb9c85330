/*
 * Singleton that holds the alarm's MediaPlayer and TextToSpeech. playDefaultAlarm rings the system
 * alarm tone, playWeatherAlarm speaks today's weather and then rings, and stop and release end
 * both sounds. setLooping and setWeatherBean must be called before the play method they affect,
 * because each field is read when playback starts. clearAlarm separately cancels the pending alarm
 * broadcast.
 */
package com.cyralin.weatherexpress.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;

/**
 * The alarm clock's sound: the system alarm tone, or the day's weather read aloud; and the
 * clock's pending alarm.
 */
public class AlarmController {
    private static AlarmController instance;
    private final Context context;
    private MediaPlayer player;
    private TextToSpeech speech;
    private boolean looping;
    private WeatherBean weatherBean;

    private AlarmController(Context context) {
        // Only the application context is kept, so the singleton never holds an activity in
        // memory.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls cannot create two instances; the context passed to
     * later calls is ignored.
     */
    public static synchronized AlarmController getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmController(context);
        }
        return instance;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setWeatherBean(WeatherBean weatherBean) {
        this.weatherBean = weatherBean;
    }

    public void resetPlayer() {
        stop();
        release();
    }

    public void playDefaultAlarm() {
        try {
            player = new MediaPlayer();
            // USAGE_ALARM plays the tone at the alarm volume.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            player.setLooping(looping);
            // prepare blocks until the tone is ready and throws if it cannot be read. The catch
            // then releases the half-built player and clears the field.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("AlarmController", "Alarm tone could not be played", e);
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    /** Reads out today's weather, then rings as usual. */
    public void playWeatherAlarm() {
        // For example, weather_day X, temp_night 18 and temp_day 26 give "今天X，18到26度". With no
        // bean or no today entry, the text is empty.
        final String text = weatherBean == null || weatherBean.getToday() == null ? ""
                : "今天" + weatherBean.getToday().getWeather_day() + "，" + weatherBean.getToday().getTemp_night()
                + "到" + weatherBean.getToday().getTemp_day() + "度";
        speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // speech is checked because release may have cleared it before this callback ran.
                if (status == TextToSpeech.SUCCESS && speech != null) {
                    speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // Whether the speech finishes or fails, the normal alarm tone follows.
                            playDefaultAlarm();
                        }

                        @Override
                        public void onError(String utteranceId) {
                            playDefaultAlarm();
                        }
                    });
                    // The utterance id ties this speak call to the progress listener. If the
                    // request cannot be queued, the tone rings at once.
                    if (speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "weather") != TextToSpeech.SUCCESS) playDefaultAlarm();
                } else if (speech != null) {
                    playDefaultAlarm();
                }
            }
        });
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (speech != null) {
            speech.stop();
        }
    }

    public void stopAlarm() {
        stop();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (speech != null) {
            speech.shutdown();
            speech = null;
        }
    }

    /** Cancels the clock's pending alarm broadcast. */
    public void clearAlarm() {
        Intent intent = new Intent("com.cyralin.weatherexpress.alarm.clock");
        // FLAG_NO_CREATE returns the existing PendingIntent for this action and request code 111,
        // or null if none is pending. So only an alarm set with the same intent and code is
        // cancelled, and no new PendingIntent is created.
        PendingIntent sender = PendingIntent.getBroadcast(context, 111, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (sender != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(sender);
        }
    }
}
