package sdk.internal.core.ui.view.dialog.dislike;

import android.view.View;

// Pager page interface
public interface PageView {

    // Called before the dialog switches to this page
    void prepare();

    // Returns the view of this page
    View getView();

}
