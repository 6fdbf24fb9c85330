// Stand-in for Pangle's content SDK layout callbacks (closed, not served).
package sdk.internal.core.ui.view.dialog.dislike;

public interface LayoutCallbacks {
    interface ContentCallback {
        void onCallback();
    }
}
