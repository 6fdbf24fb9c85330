// Stand-in for Pangle's content SDK dislike pager contract (closed, not served).
package sdk.internal.core.ui.view.dialog.dislike;

import android.view.View;

public interface DislikeCallbacks {
    void init(int count, DislikeListener listener, boolean animate);

    int getPageHeight(int index);

    interface DislikeListener {
        View getPageView(int index);

        void onPageClicked(int index);

        void onPageScrolled(int position, int positionOffset, int positionOffsetPixels);

        void setCurrentPage(int page);
    }
}
