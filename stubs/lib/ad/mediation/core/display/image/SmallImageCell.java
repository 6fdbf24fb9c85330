// Stand-in for the ad mediation SDK's small image cell (closed, not served): one picture.
package lib.ad.mediation.core.display.image;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lib.ad.mediation.core.material.ImageItem;

public class SmallImageCell {
    private final ImageView root;

    public SmallImageCell(View root) {
        this.root = (ImageView) root;
    }

    public void bind(ImageItem item) {
        Glide.with(root).load(item.url).into(root);
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void reset() {
        hide();
        root.setImageDrawable(null);
    }
}
