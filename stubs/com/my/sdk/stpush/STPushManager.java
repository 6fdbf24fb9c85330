// Stand-in for the ST push SDK (closed, not served): keeps the context, the intent-service class and
// the last tags set; registers nothing with any server. deliver hands a pass-through message to the
// registered intent service as the SDK does when its server pushes one; deliverNotification shows a
// notification message as the SDK does, its tap opening STPushH5Activity for a link, else the app.
package com.my.sdk.stpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.my.sdk.stpush.business.STPushH5Activity;
import com.my.sdk.stpush.open.message.STNotificationMessage;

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

    private int notificationId = 1000;

    /**
     * Shows a notification message as the SDK does and tells the registered intent service it
     * arrived; false when push is not initialised. Its tap opens STPushH5Activity with the link, or
     * the app's launch screen when the message has none.
     */
    public boolean deliverNotification(STNotificationMessage message) {
        Context ctx;
        synchronized (this) {
            ctx = context;
        }
        if (ctx == null || message == null) {
            return false;
        }
        Intent tap;
        String url = message.getUrl();
        if (url != null && !url.trim().isEmpty()) {
            tap = new Intent(ctx, STPushH5Activity.class).putExtra(STPushH5Activity.OPEN_URL_KEY, url);
        } else {
            tap = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (tap == null) {
                tap = new Intent().setPackage(ctx.getPackageName());
            }
        }
        tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id;
        synchronized (this) {
            id = notificationId++;
        }
        PendingIntent pending = PendingIntent.getActivity(ctx, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("st_push", "push", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(ctx, "st_push");
        } else {
            builder = new Notification.Builder(ctx);
        }
        int icon = ctx.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
        STIntentService service = newService();
        if (service != null) {
            service.onNotificationMessageArrived(ctx, message);
        }
        return true;
    }

    private STIntentService newService() {
        Class<?> serviceClass;
        synchronized (this) {
            serviceClass = intentService;
        }
        if (serviceClass == null || !STIntentService.class.isAssignableFrom(serviceClass)) {
            return null;
        }
        try {
            return (STIntentService) serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
