package app.main.module.feature.sdk;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.PowerManager;

import app.common.library.utils.AppContext;
import app.common.library.utils.DeviceChecker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A lazily created process-wide singleton. Keyguard state is shared between the polling thread and
 * callers.
 */
public class ScreenObserver {
    private static ScreenObserver INSTANCE = null;

    public static final int KEYGUARD_LOCKED = 1;
    public static final int KEYGUARD_UNLOCKED = 0;
    public static final int SCREEN_ON = 1;
    public static final int SCREEN_OFF = 0;
    public static final int STATE_UNKNOWN = -1;

    private final Timer timer = new Timer();
    private TimerTask pollTask;

    private int keyguardState; //上一次锁屏状态
    private int currentKeyguardState; //当前锁屏状态
    private int lastScreenState = STATE_UNKNOWN;
    private int lastKeyguardState = STATE_UNKNOWN;

    private ScreenObserver() {
    }

    public static ScreenObserver getInstance() {
        if (INSTANCE == null) {
            synchronized (ScreenObserver.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ScreenObserver();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A failed broadcast is only logged. The polling task keeps running.
     */
    private void sendAction(String action) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            AppContext.Companion.getApplication().getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getScreenStateNow() {
        try {
            PowerManager powerManager =
                    (PowerManager)
                            AppContext.Companion.getApplication()
                                    .getApplicationContext()
                                    .getSystemService(Context.POWER_SERVICE);
            // A missing service or any exception yields STATE_UNKNOWN instead of throwing.
            return powerManager.isScreenOn() ? SCREEN_ON : SCREEN_OFF;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return STATE_UNKNOWN;
    }

    public int getKeyguardStateNow() {
        try {
            Context context = AppContext.Companion.getApplication().getApplicationContext();
            KeyguardManager keyguardManager =
                    (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.inKeyguardRestrictedInputMode() ? KEYGUARD_LOCKED : KEYGUARD_UNLOCKED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return STATE_UNKNOWN;
    }

    /**
     * 当前锁屏状态：KEYGUARD_UNLOCKED(0) 为已解锁，KEYGUARD_LOCKED(1) 为锁屏，读取失败为 STATE_UNKNOWN。
     */
    public int getScreenState() {
        return getKeyguardStateNow();
    }

    /**
     * Snapshots the current lock and screen state first, so polling compares against a fresh
     * baseline.
     */
    public synchronized void refreshStates() {
        keyguardState = getKeyguardStateNow();
        lastScreenState = getScreenStateNow();
        startPolling();
    }

    private void startPolling() {
        // Polling runs only when the lock state was readable and DeviceChecker flags this ROM or
        // device.
        if (keyguardState != STATE_UNKNOWN) {
            final boolean needKeyGuard = DeviceChecker.isKeyguardPollingRom() || DeviceChecker.isKeyguardPollingDevice();
            if (!needKeyGuard) {
                return;
            }

            if (pollTask == null) {
                pollTask = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (ScreenObserver.this) {
                            currentKeyguardState = getKeyguardStateNow();
                            // Only a locked-to-unlocked change posts the custom USER_PRESENT. A
                            // STATE_UNKNOWN read in between replaces the baseline, and that unlock is
                            // missed.
                            if (keyguardState == KEYGUARD_LOCKED && currentKeyguardState == KEYGUARD_UNLOCKED) {
                                //解锁屏幕
                                sendAction(KeepAliveReceiver.ACTION_USER_PRESENT_WALLPAPER);
                            }
                            keyguardState = currentKeyguardState;
                        }
                    }
                };
                // Runs immediately, then every 1000 ms on the Timer's background thread.
                timer.schedule(pollTask, 0, 1000);
            }
        }
    }

    /**
     * Cancels only the task. The Timer thread stays alive for a later startPolling.
     */
    public void stopPolling() {
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    public boolean isPortrait(Context context) {
        // A null context, a failed lookup, landscape and undefined orientation all report false.
        if (context == null) {
            return false;
        }
        try {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
