/*
 * SharedPreferences access for the SDK, all in the private file dftt_sdk. Objects are stored as
 * Java serialization encoded as Base64 text. The first call that passes a context also records the
 * application context, which appContext hands out afterwards and which is null until then.
 */
package com.gx.dfttsdk.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's preferences; objects are kept serialized. The application context of the first call
 * is kept for the helpers that have none (appContext).
 */
public class PreferenceUtils {
    private static Context appContext;

    private static SharedPreferences prefs(Context context) {
        // Only the first context ever seen is kept. The application context is taken instead of
        // the caller's context so that an activity is not held in this static field.
        if (appContext == null) appContext = context.getApplicationContext();
        return context.getSharedPreferences("dftt_sdk", Context.MODE_PRIVATE);
    }

    public static Context appContext() {
        return appContext;
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns null both for a missing key and for text that cannot be decoded or deserialized, so
     * callers cannot tell the two apart.
     */
    public static Object getObject(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (text == null) return null;
        // The decoding uses the same NO_WRAP flag as putObject. The stored class must still be
        // loadable for readObject to succeed.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void putObject(Context context, String key, Object value) {
        String text = null;
        if (value != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (Exception e) {
                // If serialization fails, for example because the value is not Serializable,
                // nothing is written and any earlier value stays.
                return;
            }
            text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        }
        // A null value stores null, which SharedPreferences treats as removing the key.
        prefs(context).edit().putString(key, text).apply();
    }
}
