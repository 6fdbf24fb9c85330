// Stand-in for Pangle's content SDK dislike main page (closed, not served): the first page of the
// dialog's pager; it refreshes the dialog's page before it shows.
package sdk.internal.core.ui.view.dialog.dislike;

import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.dp.core.view.dislike.DPPageFlipper;

public class MainPage implements PageView {
    private final View view;
    private final DislikeDialog.PageHolder holder;

    public MainPage(DPPageFlipper flipper, DislikeDialog dialog, DislikeDialog.PageHolder holder) {
        this.view = new LinearLayout(flipper.getContext());
        this.holder = holder;
    }

    @Override
    public void prepare() {
        if (holder.page != null) {
            holder.page.refresh();
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
