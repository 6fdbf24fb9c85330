// Stand-in for Pangle's content SDK dialog manager (closed, not served): the dislike dialogs showing.
package sdk.internal.core.ui.view.dialog.dislike;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    private final List<Dialog> showing = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Dialog dialog) {
        if (!showing.contains(dialog)) {
            showing.add(dialog);
        }
    }

    public synchronized void unregister(Dialog dialog) {
        showing.remove(dialog);
    }
}
