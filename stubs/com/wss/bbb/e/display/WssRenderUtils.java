// Stand-in for the WSS ad-mediation SDK (closed, not served): shows a material in a material view.
// The title and text go into the layout's adv_title_view / adv_desc_view and the picture into
// adv_image_view; what the layout lacks is added in a plain block at its top. A tap on the view is
// the ad's click and a tap on its close view the ad's close; both are recorded on the material.
package com.wss.bbb.e.display;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wss.bbb.e.mediation.source.IEmbeddedMaterial;
import com.wss.bbb.e.mediation.source.PlainMaterial;

public final class WssRenderUtils {
    private static final String BLOCK_TAG = "wss_material_block";

    private WssRenderUtils() {
    }

    public static void render(BaseMaterialView view, IEmbeddedMaterial material, MaterialViewSpec spec, Object listener) {
        if (view == null || material == null) {
            return;
        }
        Context context = view.getContext();
        View titleView = find(view, "adv_title_view");
        View descView = find(view, "adv_desc_view");
        View imageView = find(view, "adv_image_view");
        TextView title = titleView instanceof TextView ? (TextView) titleView : (TextView) blockView(view, "wss_title", new TextView(context));
        TextView desc = descView instanceof TextView ? (TextView) descView : (TextView) blockView(view, "wss_desc", new TextView(context));
        ImageView image = imageView instanceof ImageView ? (ImageView) imageView : (ImageView) blockView(view, "wss_image", new ImageView(context));
        title.setText(material.getTitle());
        desc.setText(material.getDesc());
        int color = material instanceof PlainMaterial ? ((PlainMaterial) material).getImageColor() : 0xFFCCCCCC;
        image.setImageDrawable(new ColorDrawable(color));

        final PlainMaterial plain = material instanceof PlainMaterial ? (PlainMaterial) material : null;
        if (plain != null) {
            plain.recordShow();
            view.setOnClickListener(v -> plain.recordClick());
            watchClose(view, plain);
            // the host may name its close view only after rendering
            view.post(() -> watchClose(view, plain));
        }
    }

    /** Records taps on the view's close view without taking its click listener. */
    private static void watchClose(BaseMaterialView view, PlainMaterial material) {
        View close = view.getCloseView();
        if (close == null) {
            return;
        }
        close.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    material.recordClose();
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    /** The view with this tag in the plain block at the top of the material view, added when missing. */
    private static View blockView(BaseMaterialView view, String tag, View fresh) {
        LinearLayout block = view.findViewWithTag(BLOCK_TAG);
        if (block == null) {
            block = new LinearLayout(view.getContext());
            block.setTag(BLOCK_TAG);
            block.setOrientation(LinearLayout.VERTICAL);
            view.addView(block, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View existing = block.findViewWithTag(tag);
        if (existing != null) {
            return existing;
        }
        fresh.setTag(tag);
        if (fresh instanceof ImageView) {
            block.addView(fresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (60 * view.getResources().getDisplayMetrics().density)));
        } else {
            block.addView(fresh);
        }
        return fresh;
    }

    private static View find(View view, String idName) {
        int id = view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
        return id == 0 ? null : view.findViewById(id);
    }
}
