// Stand-in for the wallpaper SDK (closed, not served; renamed package): the SDK instance behind Holder; keeps the
// context and config and counts refresh requests; polls nothing and shows no wallpaper.
package app.common.provider;

import android.content.Context;

public final class AppContextProvider {
    private final Context context;
    private final ProviderConfig config;
    private int refreshCount;

    private AppContextProvider(Context context, ProviderConfig config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public ProviderConfig getConfig() {
        return config;
    }

    /** Asks the SDK to fetch its configuration again (after attribution changes); the stand-in only counts it. */
    public synchronized void refresh() {
        refreshCount++;
    }

    public synchronized int getRefreshCount() {
        return refreshCount;
    }

    public static final class Holder {
        private static volatile AppContextProvider instance;

        private Holder() {
        }

        public static synchronized void init(Context context, ProviderConfig config) {
            Context app = context == null ? null
                    : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
            instance = new AppContextProvider(app, config);
        }

        /** Null until init has run (init is skipped inside the frequency window). */
        public static AppContextProvider get() {
            return instance;
        }
    }
}
