// Stand-in for the ad mediation SDK's safe image view (closed, not served): a failed draw (a
// recycled bitmap) draws nothing instead of crashing.
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class ImageViewTryCatch extends ImageView {
    public ImageViewTryCatch(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException ignored) {
        }
    }
}
