// Stand-in for Pangle's content SDK base dialog (closed, not served).
package sdk.internal.core.ui.view.dialog.dislike;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
