package com.gx.dfttsdk.sdk.channel.helper;

import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The user's channels, in the user's order, kept in the SDK's preferences as their types.
 */
public class ChannelHelper {
    private static final String KEY = "user_channels";

    public static void copyColumns(List<ColumnTag> from, List<ColumnTag> to) {
        if (from == null) return;
        for (ColumnTag tag : from) if (tag != null) to.add(tag);
    }

    /**
     * The server's channels that the user keeps, in the user's order; all of them while the user
     * has kept none.
     */
    public static void filterColumns(List<ColumnTag> server, List<ColumnTag> to) {
        Object saved = PreferenceUtils.appContext() == null ? null : PreferenceUtils.getObject(PreferenceUtils.appContext(), KEY);
        if (!(saved instanceof List) || ((List<?>) saved).isEmpty()) {
            copyColumns(server, to);
            return;
        }
        for (Object kept : (List<?>) saved) {
            for (ColumnTag tag : server) {
                if (kept.equals(tag.getType())) to.add(tag);
            }
        }
    }

    public static boolean hasChanged(List<ColumnTag> before, List<ColumnTag> now) {
        if (before.size() != now.size()) return true;
        for (int i = 0; i < now.size(); i++) {
            if (!String.valueOf(before.get(i).getType()).equals(now.get(i).getType())) return true;
        }
        return false;
    }

    public static void persist(LinkedList<ColumnTag> channels) {
        ArrayList<String> types = new ArrayList<>();
        for (ColumnTag tag : channels) types.add(tag.getType());
        if (PreferenceUtils.appContext() != null) PreferenceUtils.putObject(PreferenceUtils.appContext(), KEY, types);
    }
}
