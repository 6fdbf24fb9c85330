/*
 * Sends every touch to a ScaleGestureDetector and builds the zoom step by step into one image
 * matrix. scale tracks the total zoom so that each pinch step can be clamped to the allowed range.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** A picture that zooms with two fingers (1x to 4x) around the pinch. */
public class ImageViewTouchBase extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleDetector) {
                // At scale 3.5, a pinch factor of 1.5 would reach 5.25. That is clamped to 4, so
                // the applied factor is 4/3.5 ≈ 1.14, bringing the total to exactly 4. Shrinking
                // stops at 1 in the same way.
                float factor = Math.max(1f, Math.min(4f, scale * scaleDetector.getScaleFactor())) / scale;
                scale *= factor;
                // Scaling around the focus keeps the point between the fingers fixed on screen.
                matrix.postScale(factor, factor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the following move events coming during a pinch.
        return true;
    }
}
