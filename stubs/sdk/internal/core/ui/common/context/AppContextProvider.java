// Stand-in for Pangle's content SDK context holder (closed, not served): the app's context.
package sdk.internal.core.ui.common.context;

import android.content.Context;

import app.common.library.utils.AppContext;

public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return AppContext.Companion.getContext();
    }
}
