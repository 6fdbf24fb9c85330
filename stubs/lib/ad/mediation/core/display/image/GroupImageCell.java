// Stand-in for the ad mediation SDK's group image cell (closed, not served): the pictures in a row.
package lib.ad.mediation.core.display.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import lib.ad.mediation.core.material.ImageItem;

import java.util.List;

public class GroupImageCell {
    private final LinearLayout root;

    public GroupImageCell(View root) {
        this.root = (LinearLayout) root;
    }

    public void bind(List<ImageItem> items) {
        root.removeAllViews();
        for (ImageItem item : items) {
            ImageView image = new ImageView(root.getContext());
            root.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            Glide.with(root).load(item.url).into(image);
        }
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void reset() {
        hide();
        root.removeAllViews();
    }
}
