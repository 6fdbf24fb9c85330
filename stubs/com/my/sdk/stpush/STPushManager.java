// Stand-in for the ST push SDK (closed, not served): keeps the context, the intent-service class and
// the last tags set; registers nothing with any server. deliver hands a pass-through message to the
// registered intent service as the SDK does when its server pushes one.
package com.my.sdk.stpush;

import android.content.Context;

import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.Tag;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class STPushManager {
    private static final STPushManager INSTANCE = new STPushManager();

    private Context context;
    private Class<?> intentService;
    private final List<Tag> tags = new ArrayList<>();

    private STPushManager() {
    }

    public static STPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public synchronized void registerPushIntentService(Context ctx, Class<?> serviceClass) {
        intentService = serviceClass;
    }

    /** Replaces the recorded tags with the ones given; returns the SDK's result code, 0 (accepted). */
    public synchronized int setTag(Context ctx, Tag... newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(Arrays.asList(newTags));
        }
        return 0;
    }

    /** The names of the tags last set. */
    public synchronized List<String> getTagNames() {
        List<String> names = new ArrayList<>();
        for (Tag tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    /** Records how the app handled a pass-through message (the real SDK reports it to its server). */
    public synchronized void reportPenetrateMsg(Context ctx, int code, STPenetrateMessage message) {
        reported.add(code);
    }

    private final List<Integer> reported = new ArrayList<>();

    /** The codes the app reported back for pass-through messages, in order. */
    public synchronized List<Integer> getReportedCodes() {
        return new ArrayList<>(reported);
    }

    /**
     * Hands a pass-through message to the registered intent service; false when none is registered
     * (or it cannot be created).
     */
    public boolean deliver(STPenetrateMessage message) {
        Class<?> serviceClass;
        Context ctx;
        synchronized (this) {
            serviceClass = intentService;
            ctx = context;
        }
        if (serviceClass == null || ctx == null || !STIntentService.class.isAssignableFrom(serviceClass)) {
            return false;
        }
        try {
            STIntentService service = (STIntentService) serviceClass.getDeclaredConstructor().newInstance();
            service.onReceiveMessageData(ctx, message);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
