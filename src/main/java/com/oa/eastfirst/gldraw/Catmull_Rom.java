/*
 * Draws a smooth curve through a fixed set of points as a Catmull-Rom spline, flattened into
 * straight path segments. interpolatePoints and interpolateVertices use the same per-segment
 * formula: each run of four consecutive knots yields points between its middle two. The first and
 * last knots serve only as outer control points and are joined to the curve by straight lines.
 * interpolateVertices also returns the generated vertices.
 */
package com.oa.eastfirst.gldraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.gles.model.Vertex;

import java.util.ArrayList;
import java.util.List;

public class Catmull_Rom extends View {
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private ArrayList<PointF> points = new ArrayList<PointF>();
    private ArrayList<PointF> smoothPoints = new ArrayList<PointF>();

    public Catmull_Rom(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets up the paint as an anti-aliased, 5 px, white stroke. The other
     * two constructors draw with Paint defaults.
     */
    public Catmull_Rom(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
    }

    public Catmull_Rom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The points and the path are rebuilt from scratch on every draw, so repeated draws never
        // append to an older curve.
        points.clear();
        path.reset();
        // The near-duplicate first and last knots act as outer control points, which lets the
        // spline run from (1,1) through to (400,200).
        points.add(new PointF(0, 0));
        points.add(new PointF(1, 1));
        points.add(new PointF(80, 100));
        points.add(new PointF(160, 60));
        points.add(new PointF(240, 120));
        points.add(new PointF(320, 30));
        points.add(new PointF(400, 200));
        points.add(new PointF(401, 201));

        interpolatePoints(points, 4, path);
        canvas.drawPath(path, paint);
    }
	/*
	* 插值生成平滑的样条曲线
	*/
    public static void interpolatePoints(List<PointF> knots, int numInterpolatedPointsPerKnot, Path path) {
        List<PointF> result = new ArrayList<PointF>();
        // With fewer than four knots nothing is added to the path. With 8 knots, i runs from 1 to
        // 5, giving 5 segments of numInterpolatedPointsPerKnot points each, which is 20 points
        // when that count is 4.
        if (knots.size() >= 4) {
            result.add(knots.get(0));
            path.moveTo(knots.get(0).x, knots.get(0).y);
            for (int i = 1; i < knots.size() - 2; ++i) {
                PointF p0 = knots.get(i - 1);
                PointF p1 = knots.get(i);
                PointF p2 = knots.get(i + 1);
                PointF p3 = knots.get(i + 2);

                for (int j = 1; j <= numInterpolatedPointsPerKnot; ++j) {
                    // u steps from 1/n up to 1 and skips 0, because u = 0 would repeat p1, the
                    // point the previous segment ended on. The first segment instead starts from
                    // knot 0 through moveTo. For n = 4, u takes the values 0.25, 0.5, 0.75 and 1.
                    float u = j * (1f / numInterpolatedPointsPerKnot);
                    float u2 = u * u;
                    float u3 = u2 * u;
                    PointF interpolatedPoint = new PointF();
                    // Substituting u = 1 cancels every p0, p1 and p3 term and leaves 0.5 * 2 * p2
                    // = p2, so each segment ends exactly on its second middle knot.
                    interpolatedPoint.x = (float) (0.5 * (2 * p1.x + (p2.x - p0.x) * u + (2 * p0.x - 5 * p1.x + 4 * p2.x - p3.x) * u2 + (3 * p1.x - p0.x - 3 * p2.x + p3.x) * u3));
                    interpolatedPoint.y = (float) (0.5 * (2 * p1.y + (p2.y - p0.y) * u + (2 * p0.y - 5 * p1.y + 4 * p2.y - p3.y) * u2 + (3 * p1.y - p0.y - 3 * p2.y + p3.y) * u3));
                    path.lineTo(interpolatedPoint.x, interpolatedPoint.y);

                    result.add(interpolatedPoint);
                }
            }
            path.lineTo(knots.get(knots.size() - 1).x, knots.get(knots.size() - 1).y);
            result.add(knots.get(knots.size() - 1));
        }
    }

    public static ArrayList<Vertex> interpolateVertices(ArrayList<Vertex> knots, int numInterpolatedPointsPerKnot, Path path) {
        ArrayList<Vertex> result = new ArrayList<Vertex>();
        if (knots.size() >= 4) {
            path.moveTo(knots.get(0).x, knots.get(0).y);
            // The first and last knots are added as the same objects, so the result shares them
            // with the input list.
            result.add(knots.get(0));
            for (int i = 1; i < knots.size() - 2; ++i) {
                Vertex p0 = knots.get(i - 1);
                Vertex p1 = knots.get(i);
                Vertex p2 = knots.get(i + 1);
                Vertex p3 = knots.get(i + 2);

                for (int j = 1; j <= numInterpolatedPointsPerKnot; ++j) {
                    float u = j * (1f / numInterpolatedPointsPerKnot);
                    float u2 = u * u;
                    float u3 = u2 * u;
                    Vertex interpolatedPoint = new Vertex();
                    interpolatedPoint.x = (float) (0.5 * (2 * p1.x + (p2.x - p0.x) * u + (2 * p0.x - 5 * p1.x + 4 * p2.x - p3.x) * u2 + (3 * p1.x - p0.x - 3 * p2.x + p3.x) * u3));
                    interpolatedPoint.y = (float) (0.5 * (2 * p1.y + (p2.y - p0.y) * u + (2 * p0.y - 5 * p1.y + 4 * p2.y - p3.y) * u2 + (3 * p1.y - p0.y - 3 * p2.y + p3.y) * u3));
                    // Every generated vertex takes the first knot's z, so the curve stays flat in
                    // z even when the knots differ in z.
                    interpolatedPoint.z = knots.get(0).z;
                    path.lineTo(interpolatedPoint.x, interpolatedPoint.y);
                    result.add(interpolatedPoint);
                }
            }
            path.lineTo(knots.get(knots.size() - 1).x, knots.get(knots.size() - 1).y);
            result.add(knots.get(knots.size() - 1));
        }
        // The list is empty when fewer than four knots are given.
        return result;
    }
}
