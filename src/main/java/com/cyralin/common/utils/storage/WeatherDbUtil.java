package com.cyralin.common.utils.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept in files, one folder per store and one file per key.
 */
public class WeatherDbUtil {
    public static void saveObject(Context context, String store, String key, Serializable object) {
        File dir = context.getDir(store, Context.MODE_PRIVATE);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            new File(dir, key).delete();
        }
    }

    /** null when nothing readable is kept under the key. */
    public static Object readObject(Context context, String store, String key) {
        File file = new File(context.getDir(store, Context.MODE_PRIVATE), key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
