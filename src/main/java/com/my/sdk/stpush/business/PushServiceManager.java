/*
 * Routes the lifecycle callbacks of the push service to one shared push core, which is created
 * lazily the first time a start command arrives. onStartCommand chooses among a system restart, an
 * initialize request, a normal start and a dispatch to a core that is already running, using the
 * started flag. The core is only assigned inside startCore, so onBind, onDestroy and dispatch do
 * nothing, or return a fallback value, until the first start has run. One process-wide instance
 * holds the flag and the core.
 */
package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.my.sdk.core_framework.util.CheckUtils;
import com.my.sdk.core_framework.util.lang.StringUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.util.SwitchUtils;
import com.my.sdk.stpush.common.inner.ContextHolder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName PushServiceManager
 */
public class PushServiceManager {
    private static final String LOG_TAG = "STLOG_STServiceManager ";
    /**
     * Set by the first start command that gets past the intent checks, or by a system start. Later
     * commands go straight to the core.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private static PushServiceManager instance;

    /**
     * Null until startCore gets a core from PushCoreProvider. Every method that forwards to it
     * checks for that first.
     */
    private PushCore core;

    /**
     * Double-checked lazy singleton. Without volatile on instance, it relies on the class lock for
     * the first creation.
     */
    public static PushServiceManager getInstance() {
        if (null == instance) {
            synchronized (PushServiceManager.class) {
                if (null == instance) {
                    instance = new PushServiceManager();
                }
            }
        }
        return instance;
    }

    private PushServiceManager() {
    }

    public void onCreate(Context context) {
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        // Seeds ContextHolder with the application context only when it has none yet, so that code
        // reached before the core starts can still find a context.
        if (!CheckUtils.isEmpty(service) && (CheckUtils.isEmpty(ContextHolder.getInstance().getContext()))
                && !CheckUtils.isEmpty(service.getApplicationContext())) {
            ContextHolder.getInstance().init(service.getApplicationContext());
        }
        try {
            Bundle extras = SwitchUtils.getExtras(intent);
            // A null intent, or an intent that has no extras and no wake_by_gt extra, counts as a
            // start by the system. The service is then kept sticky and the core is started without
            // an intent.
            if (CheckUtils.isEmpty(intent)) {
                return startBySystem(service);
            } else if (CheckUtils.isEmpty(extras) && !intent.hasExtra("wake_by_gt")) {
                return startBySystem(service);
            }
            String action = null;
            if (!CheckUtils.isEmpty(extras)) {
                action = extras.getString("com_my_sdk_stpush_stp_action");
            }

            // The flag is read and then set in two steps. A command arriving after the first one
            // is forwarded to the running core and does not restart it.
            if (started.get()) {
                return dispatchStartCommand(service, intent, flags, startId);
            }
            started.set(true);
            if (StringUtils.equals(action, "com.my.sdk.stpush.action.initialize")) {
                return startInitialize(service, intent, flags, startId);
            }
            return startNormal(service, intent, flags, startId);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        // Reached only when one of the steps above throws. The service then asks not to be
        // recreated.
        return Service.START_NOT_STICKY;
    }

    private int startBySystem(Service service) {
        LogUtils.e(LOG_TAG + "start by system ####");
        // getAndSet makes sure this path starts the core at most once, even if several system
        // starts arrive.
        if (!started.getAndSet(true)) {
            startCore(service, null);
        }
        return Service.START_STICKY;
    }

    private int startInitialize(Service service, Intent intent, int flags, int startId) {
        LogUtils.e(LOG_TAG + "start from initialize...");
        startCore(service, intent);
        if (!CheckUtils.isEmpty(core)) {
            return core.onServiceStartCommand(service, intent, flags, startId);
        }
        // Falls back to START_STICKY when no core is available. startNormal falls back to
        // START_NOT_STICKY in the same case.
        return Service.START_STICKY;
    }

    private int startNormal(Service service, Intent intent, int flags, int startId) {
        startCore(service, intent);

        if (!CheckUtils.isEmpty(core)) {
            return core.onServiceStartCommand(service, intent, flags, startId);
        }
        return Service.START_NOT_STICKY;
    }

    private int dispatchStartCommand(Context context, Intent intent, int flags, int startId) {
        if (!CheckUtils.isEmpty(core)) {
            return core.onServiceStartCommand(context, intent, flags, startId);
        }
        return Service.START_STICKY;
    }

    public void onLowMemory() {
        LogUtils.e(LOG_TAG + "onLowMemory...");
    }

    public void onDestroy() {
        if (!CheckUtils.isEmpty(core)) {
            core.onServiceDestroy();
        }
    }

    public IBinder onBind(Context context, Intent intent) {
        LogUtils.e(LOG_TAG + "onBind...");
        if (!CheckUtils.isEmpty(core)) {
            return core.onServiceBind(context, intent);
        }
        // Binding before any start command has created the core yields no binder.
        return null;
    }

    /**
     * startPushCore
     * <p>
     * Creates the push core and starts it with the service.
     */
    private void startCore(Service service, Intent intent) {
        LogUtils.e("startPushCore ++++");
        // If the service is null, the core field keeps its previous value, possibly null.
        if (CheckUtils.isEmpty(service)) {
            return;
        }
        Context context = service.getApplicationContext();
        // The provider must be initialised with the application context before getCore can hand
        // back a core. The core is then started with the intent, which is null when the system
        // started the service.
        PushCoreProvider.getInstance().init(context);
        core = PushCoreProvider.getInstance().getCore();
        if (!CheckUtils.isEmpty(core)) {
            core.start(service, intent);
        }
    }
}
