/*
 * Clips a RelativeLayout's children to a rounded rectangle. The constructor reads the
 * corner_radius attribute, onSizeChanged rebuilds the path to the view's current size, and
 * dispatchDraw applies that path as a clip while the children draw.
 */
package com.selritro.weather.information.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selritro.weather.R;

public class RoundCornerRelativeLayout extends RelativeLayout {
    public RoundCornerRelativeLayout(Context context)
    {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    Path path;
    float cornerRadius;

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundCornerLinearLayout, defStyle, 0);
        // Reads the radius from the RoundCornerLinearLayout styleable. A missing attribute gives
        // radius 0, and the clip is then a plain rectangle.
        cornerRadius = a.getDimension(R.styleable.RoundCornerLinearLayout_corner_radius, 0);
        a.recycle();

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The path is reset first so that shapes from earlier sizes do not pile up in it.
        path.reset();
        path.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Saving and restoring keeps the clip limited to the children's drawing. The layout's own
        // background is drawn before dispatchDraw, so this clip does not round it.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
