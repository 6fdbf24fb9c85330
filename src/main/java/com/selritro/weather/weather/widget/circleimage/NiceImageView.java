/*
 * Draws its image clipped to a circle or to a rectangle with rounded corners, with an optional
 * tint over the clipped area and an outer border; circles can also have an inner border. The
 * constructor reads the styled attributes, builds the reusable paint, paths and rectangles, and
 * fills the per-corner radius arrays. onSizeChanged derives the image and border rectangles from
 * the view size. onDraw draws the image into an offscreen layer, cuts it to shape with a
 * Porter-Duff mode chosen by API level, and strokes the borders on top. The public setters convert
 * dp to pixels, refresh the derived radii and rectangles, and invalidate.
 */
package com.selritro.weather.weather.widget.circleimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selritro.weather.R;

/**
 * 超级自定义ImageView,可以多角度切换圆角,自定义蒙版色彩和边框样式,支持圆形和矩形,支持普通使用方式
 */
public class NiceImageView extends AppCompatImageView {

    private Context context;
    private Xfermode xfermode;
    private Paint paint;

    private RectF imageRect;
    private RectF borderRect;

    private Path path;
    private Path maskPath;

    /**
     * Last size from onSizeChanged; both are zero until the first layout.
     */
    private int width, height;
    /**
     * Circle radius, half the shorter side of the view.
     */
    private float radius;

    private boolean isCircle;
    /**
     * When true the image fills the border area instead of being shrunk inside it.
     */
    private boolean borderOverlay;
    /**
     * 0 means no tint is drawn.
     */
    private int maskColor;

    private int borderWidth;
    // assign default value
    private int borderColor = 0xFFFFFFFF;

    private int innerBorderWidth;
    // assign default value
    private int innerBorderColor = 0xFFFFFFFF;

    private int cornerRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    /**
     * Eight values, an x/y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects; radii shapes the outer border, innerRadii the
     * image clip.
     */
    private float[] radii;
    private float[] innerRadii;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // XML dimensions are read here as pixels, while the public setters take dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NiceImageView,
                0, 0);
        int count = typedArray.getIndexCount();
        // Only attributes that were actually set are visited, so the other fields keep their
        // defaults.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.NiceImageView_is_cover_src) {
                borderOverlay = typedArray.getBoolean(attr, borderOverlay);
            } else if (attr == R.styleable.NiceImageView_is_circle) {
                isCircle = typedArray.getBoolean(attr, isCircle);
            } else if (attr == R.styleable.NiceImageView_border_width) {
                borderWidth = typedArray.getDimensionPixelSize(attr, borderWidth);
            } else if (attr == R.styleable.NiceImageView_border_color) {
                borderColor = typedArray.getColor(attr, borderColor);
            } else if (attr == R.styleable.NiceImageView_inner_border_width) {
                innerBorderWidth = typedArray.getDimensionPixelSize(attr, innerBorderWidth);
            } else if (attr == R.styleable.NiceImageView_inner_border_color) {
                innerBorderColor = typedArray.getColor(attr, innerBorderColor);
            } else if (attr == R.styleable.NiceImageView_corner_radius) {
                cornerRadius = typedArray.getDimensionPixelSize(attr, cornerRadius);
            } else if (attr == R.styleable.NiceImageView_corner_top_left_radius) {
                topLeftRadius = typedArray.getDimensionPixelSize(attr, topLeftRadius);
            } else if (attr == R.styleable.NiceImageView_corner_top_right_radius) {
                topRightRadius = typedArray.getDimensionPixelSize(attr, topRightRadius);
            } else if (attr == R.styleable.NiceImageView_corner_bottom_left_radius) {
                bottomLeftRadius = typedArray.getDimensionPixelSize(attr, bottomLeftRadius);

            } else if (attr == R.styleable.NiceImageView_corner_bottom_right_radius) {
                bottomRightRadius = typedArray.getDimensionPixelSize(attr, bottomRightRadius);

            } else if (attr == R.styleable.NiceImageView_mask_color) {
                maskColor = typedArray.getColor(attr, maskColor);
            }
        }
        typedArray.recycle();

        radii = new float[8];
        innerRadii = new float[8];
        borderRect = new RectF();
        imageRect = new RectF();
        paint = new Paint();
        path = new Path();

        // Up to API 27 the shape itself is drawn with DST_IN, keeping layer pixels only inside it.
        // Later versions draw the rectangle minus the shape with DST_OUT, erasing everything
        // outside it. Both leave the image cut to the shape.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            maskPath = new Path();
        }
        // Radii are computed first; resetInnerBorder then zeroes the inner border for non-circles,
        // because only the circle path draws it.
        updateCornerRadii();
        resetInnerBorder();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.width = w;
        this.height = h;

        updateBorderRect();
        if (isCircle) {
            // For a 200x100 view the radius is 50 and imageRect becomes (50, 0, 150, 100), a
            // square centred in the view.
            float size = Math.min(width, height);
            radius = size / 2f;
            imageRect.set(width / 2f - radius, height / 2f - radius,
                    width / 2f + radius, height / 2f + radius);
        } else {
            imageRect.set(0, 0, width, height);
            // Assigns the same RectF object, so imageRect follows later updateBorderRect changes;
            // a 4 px border on a 100x100 view gives (2, 2, 98, 98).
            if (borderOverlay)
                imageRect = borderRect;

        }

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            // The offscreen layer keeps the xfermode below from erasing what is already on the
            // canvas behind the view.
            canvas.saveLayer(imageRect, null, Canvas.ALL_SAVE_FLAG);
            if (!borderOverlay) {
                // Shrinks the image about the centre so it fits inside both borders; width 100,
                // border 4 and inner border 2 give (100 - 8 - 4) / 100 = 0.88. The clip path below
                // is drawn under the same scale, so it shrinks with the image.
                float scaleW = (width - borderWidth * 2 - innerBorderWidth * 2) * 1f / width;
                float scaleH = (height - borderWidth * 2 - innerBorderWidth * 2) * 1f / height;
                canvas.scale(scaleW, scaleH, width / 2f, height / 2f);
            }
            super.onDraw(canvas);

            // The paint still carries stroke settings from the previous frame's borders, so it is
            // reset before the fill.
            paint.reset();
            path.reset();
            if (isCircle) {
                path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CCW);
            } else {
                path.addRoundRect(imageRect, innerRadii, Path.Direction.CCW);
            }
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(xfermode);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                canvas.drawPath(path, paint);
            } else {
                maskPath.addRect(imageRect, Path.Direction.CCW);
                maskPath.op(path, Path.Op.DIFFERENCE);
                canvas.drawPath(maskPath, paint);
            }
            paint.setXfermode(null);

            // The tint is a plain fill over the shape inside the layer, so it is clipped together
            // with the image.
            if (maskColor != 0) {
                paint.setColor(maskColor);
                canvas.drawPath(path, paint);
            }
            // Restoring composites the clipped layer; the borders are drawn afterwards, unscaled
            // and without the xfermode.
            canvas.restore();

            if (isCircle) {
                if (borderWidth > 0) {
                    // A stroke is centred on its path, so the circle is pulled in by half the
                    // width to keep the border inside the view.
                    drawBorderCircle(canvas, borderWidth, borderColor,
                            radius - borderWidth / 2f);
                }
                if (innerBorderWidth > 0) {
                    // Sits just inside the outer border: with radius 50, border 4 and inner border
                    // 2, the stroke centre is at 50 - 4 - 1 = 45.
                    drawBorderCircle(canvas, innerBorderWidth, innerBorderColor,
                            radius - borderWidth - innerBorderWidth / 2f);
                }
            } else {
                if (borderWidth > 0) {
                    setupBorderPaint(borderWidth, borderColor);
                    // setupBorderPaint has just reset path, so only the border outline is stroked.
                    path.addRoundRect(borderRect, radii, Path.Direction.CCW);
                    canvas.drawPath(path, paint);
                }
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

    /**
     * draw Border with Circle
     *
     * @param borderWidth border width
     * @param borderColor border color
     * @param radius      vary by border width and inner border width
     */
    private void drawBorderCircle(Canvas canvas, int borderWidth, int borderColor, float radius) {
        setupBorderPaint(borderWidth, borderColor);
        path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    /**
     * reset paint path and config paint
     *
     * @param borderWidth border width
     * @param borderColor border color
     */
    private void setupBorderPaint(int borderWidth, int borderColor) {
        // Clears the clip shape left from onDraw so the border path starts empty; antialiasing set
        // in onDraw stays on.
        path.reset();
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * update rectangular border by border style and view size
     */
    private void updateBorderRect() {
        if (!isCircle) {
            // Inset by half the stroke width so the whole stroke lies within the view; width 100
            // with border 4 gives 2 to 98.
            borderRect.set(borderWidth / 2f, borderWidth / 2f,
                    width - borderWidth / 2f, height - borderWidth / 2f);
        }
    }

    /**
     * update corner radius of outer border and inner border ,if radius > 0 , ignore the others
     */
    private void updateCornerRadii() {
        // Circles ignore corner radii.
        if (isCircle) return;
        // A positive uniform radius overrides all four per-corner values.
        if (cornerRadius > 0) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = cornerRadius;
                // The image clip is rounded by half a border less, to follow the inner edge of the
                // stroke; radius 10 with border 4 gives 8.
                innerRadii[i] = cornerRadius - borderWidth / 2f;
            }
        } else {
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;

            innerRadii[0] = innerRadii[1] = topLeftRadius - borderWidth / 2f;
            innerRadii[2] = innerRadii[3] = topRightRadius - borderWidth / 2f;
            innerRadii[4] = innerRadii[5] = bottomRightRadius - borderWidth / 2f;
            innerRadii[6] = innerRadii[7] = bottomLeftRadius - borderWidth / 2f;
        }
    }

    /**
     * clear corner radius when set corner radius of border
     */
    private void updateCorners(boolean clear) {
        // Per-corner setters pass true so that the uniform radius, which would otherwise win in
        // updateCornerRadii, stops overriding them.
        if (clear) cornerRadius = 0;
        updateCornerRadii();
        updateBorderRect();
        invalidate();
    }

    /**
     * cancel inner border if is not circle
     */
    private void resetInnerBorder() {
        if (isCircle) return;
        // Only circles draw an inner border, so any width is dropped for other shapes.
        innerBorderWidth = 0;
    }

    /**
     * set outer border width
     *
     * @param borderWidth width
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = dp2px(context, borderWidth);
        // Border width feeds both innerRadii and borderRect, so both are recomputed.
        updateCorners(false);
    }

    /**
     * set outer border color
     *
     * @param borderColor color
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * set inner border width
     *
     * @param innerBorderWidth width
     */
    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = dp2px(context, innerBorderWidth);
        resetInnerBorder();
        invalidate();
    }

    /**
     * set inner border color
     *
     * @param innerBorderColor color
     */
    public void setInnerBorderColor(int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    /**
     * set four corner radius
     *
     * @param cornerRadius radius of four corner
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dp2px(context, cornerRadius);
        updateCorners(false);
    }

    /**
     * set top left corner radius of border,not available at circle
     *
     * @param cornerTopLeftRadius radius of top left corner
     */
    public void setCornerTopLeftRadius(int cornerTopLeftRadius) {
        this.topLeftRadius = dp2px(context, cornerTopLeftRadius);
        updateCorners(true);
    }

    /**
     * set top right corner radius of border,not available at circle
     *
     * @param topRightRadius radius of top right corner
     */
    public void setCornerTopRightRadius(int topRightRadius) {
        this.topRightRadius = dp2px(context, topRightRadius);
        updateCorners(true);
    }

    /**
     * set bottom left corner radius of border,not available at circle
     *
     * @param bottomLeftRadius radius of bottom left corner
     */
    public void setCornerBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = dp2px(context, bottomLeftRadius);
        updateCorners(true);
    }

    /**
     * set bottom right corner radius of border,not available at circle
     *
     * @param bottomRightRadius radius of bottom right corner
     */
    public void setCornerBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = dp2px(context, bottomRightRadius);
        updateCorners(true);
    }

    /**
     * set mask color
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        // Passing 0 turns the tint off.
        invalidate();
    }

    private static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 3 dp at density 2.75 gives
        // 8.25 + 0.5 = 8.75, truncated to 8.
        return (int) (dp * scale + 0.5f);
    }

}
