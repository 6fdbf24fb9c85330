package com.gx.dfttsdk.sdk.common.config;

import android.content.Context;

import com.gx.dfttsdk.sdk.bean.enumparams.EventEnum;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.common.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The text size of the news pages (SIZES), kept in the preferences; a change is posted as
 * CONFIG_FONT_SIZE_CHANGE.
 */
public class FontSizeConfig {
    public static final String[] SIZES = {"小", "中", "大", "特大"};
    private static final String KEY = "font_size_news_page";
    private static String size = SIZES[1];

    public static String get() {
        Context context = PreferenceUtils.appContext();
        Object saved = context == null ? null : PreferenceUtils.getObject(context, KEY);
        if (saved != null) size = (String) saved;
        return size;
    }

    /** Text zoom in percent for the current size: 85, 100, 115 or 130. */
    public static int zoom() {
        int index = java.util.Arrays.asList(SIZES).indexOf(get());
        return 85 + 15 * Math.max(index, 0);
    }

    public static void set(String newSize, Context context, EventBus eventBus) {
        size = newSize;
        PreferenceUtils.putObject(context, KEY, newSize);
        BaseEvent event = BaseEvent.getInstance();
        event.type = EventEnum.CONFIG_FONT_SIZE_CHANGE;
        event.data = newSize;
        eventBus.post(event);
    }
}
