// Stand-in for androidx.databinding:viewbinding (not served): the one interface that every
// hand-written binding class implements.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
