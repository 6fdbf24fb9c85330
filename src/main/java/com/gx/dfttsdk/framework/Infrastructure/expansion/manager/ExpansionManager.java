package com.gx.dfttsdk.framework.Infrastructure.expansion.manager;

import com.gx.dfttsdk.framework.Infrastructure.expansion.activity.ActivityExpansion;

public final class ExpansionManager {

    private ExpansionManager() {
    }

    /**
     * Told which overlay was tapped. The overlay calls onExpansionEvent; each default passes the
     * tap on, so a listener overrides whichever of the three it handles.
     */
    public interface ExpansionListener extends ActivityExpansion.Callback {
        default void onExpansionEvent(Object args) {
            onRequestObject(args);
        }

        default void onRequestObject(Object args) {
            onExpansionChanged(args);
        }

        default void onExpansionChanged(Object args) {
        }
    }
}
