// Stand-in for Pangle's content SDK global context (closed, not served): the app's context.
package sdk.core.view.base.common.context;

import android.content.Context;

import app.common.library.utils.AppContext;

public final class GlobalContext {
    private GlobalContext() {
    }

    public static Context getContext() {
        return AppContext.Companion.getContext();
    }
}
