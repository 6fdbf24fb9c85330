/*
 * Stores all alarms as one JSON array under a single settings key. Each call reads the whole list,
 * changes it, and writes all of it back, so no call updates only part of the stored data.
 */
package com.oa.eastfirst.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.util.PrefsUtils;

import java.util.ArrayList;

/** The alarms, kept in the settings; an alarm is known by its id. */
public class AlarmDao {
    private static final String KEY = "alarms";

    public static ArrayList<AlarmInfo> queryAll(Context context) {
        String json = PrefsUtils.getString(context, KEY, null);
        // No saved value, or JSON that parses to null, gives an empty list, so callers never get
        // null.
        ArrayList<AlarmInfo> list = json == null ? null : new Gson().<ArrayList<AlarmInfo>>fromJson(json, new TypeToken<ArrayList<AlarmInfo>>() {
        }.getType());
        return list == null ? new ArrayList<AlarmInfo>() : list;
    }

    public static void insert(Context context, AlarmInfo info) {
        ArrayList<AlarmInfo> list = queryAll(context);
        // The id is the insert time in milliseconds and overwrites any id the caller set.
        info.mId = System.currentTimeMillis();
        list.add(info);
        PrefsUtils.putString(context, KEY, new Gson().toJson(list));
    }

    /** Replaces the stored alarm of the same id. */
    public static void update(Context context, AlarmInfo info) {
        ArrayList<AlarmInfo> list = queryAll(context);
        boolean replaced = false;
        for (int i = 0; i < list.size() && !replaced; i++) {
            if (list.get(i).mId == info.mId) {
                list.set(i, info);
                replaced = true;
            }
        }
        // An alarm whose id is not stored is appended, so update also works as an insert that
        // keeps the caller's id.
        if (!replaced) list.add(info);
        PrefsUtils.putString(context, KEY, new Gson().toJson(list));
    }
}
