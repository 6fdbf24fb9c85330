// Stand-in for the ad mediation SDK's large image cell (closed, not served): one picture with its
// texts given under it.
package lib.ad.mediation.core.display.image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lib.ad.mediation.core.material.ImageItem;

public class LargeImageCell {
    private final View root;

    public LargeImageCell(View root) {
        this.root = root;
    }

    public void bind(ImageItem item, String first, String second, String third) {
        ViewGroup group = (ViewGroup) root;
        Glide.with(root).load(item.url).into((ImageView) group.getChildAt(0));
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{first, second, third}) {
            if (part != null) text.append(text.length() == 0 ? "" : " ").append(part);
        }
        ((TextView) group.getChildAt(1)).setText(text);
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void reset() {
        hide();
        ((ImageView) ((ViewGroup) root).getChildAt(0)).setImageDrawable(null);
    }
}
