/*
 * Draws a horizontally scrolling chart of daily air-quality index values: a faint grid column and
 * date label per entry, a smooth curve through the points, and a coloured indicator dot that
 * slides along the curve as the scroll offset changes. setAir15dayBeanList parses and clamps each
 * index to 0..500, builds one point and one colour pair per entry, then one cubic Path plus
 * PathMeasure per pair of neighbouring points. onMeasure derives the content width from the entry
 * count, and setDistance feeds the scroll offset that drawIndicator maps onto the curve.
 * drawIndicator stores indicatorPos, which getSnapOffset and isIndicatorOffPoint read, so those
 * two only give meaningful results after a draw.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.Utils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Air15dayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 15天空气质量折线视图
 * 
 */
public class FifAirQualityPolyView extends View {

	private Context context;

	/**
	 * Treated as the visible viewport width: the scroll range is contentWidth minus this value.
	 */
	private int screenWidth;
	private int measuredHeight; // 测量出的视图高度
	/**
	 * Set only in onMeasure when there is data; it stays 0 before the first measure.
	 */
	private int contentWidth; // 控件的逻辑宽度
	private int chartHeight; // 表格高度
	private List<Air15dayBean> dataList; // 数据
	private int paddingLeft, paddingRight, columnSpacing, qualityTextHeight;
	/**
	 * One point per entry; point i sits at x = paddingLeft + columnSpacing * i, on grid column i.
	 */
	private Point[] points; // 点数组
	/**
	 * paths.get(i) joins points i and i+1, so with n points there are n-1 paths and n-1 measures.
	 */
	private List<Path> paths; // 曲线 Path 对象列表
	private List<PathMeasure> pathMeasures; // PathMeasure 列表，用于计算指示点位置
	private Bitmap lineBitmap; // 网格线底部的图片
	private int bitmapHeight;
	private int bitmapWidth;
	/**
	 * Scroll offset in view pixels; drawIndicator rescales it into a position along the chart.
	 */
	private float distance; // 横向偏移量
	/**
	 * Rewritten on every drawIndicator call and null until the first draw.
	 */
	private float[] indicatorPos; // 指示点坐标
	private int minValue, maxValue;
	/**
	 * Index-aligned with dataList and points: entry i is the colour for point i.
	 */
	private List<String> lineColors; // 线条颜色列表
	private List<String> translucentColors; // 线条透明色列表

	private Paint gridPaint, bitmapPaint, pointPaint, linePaint, indicatorFillPaint, indicatorOuterPaint,
			indicatorLinePaint;
	private TextPaint dateTextPaint, qualityTextPaint, indicatorDatePaint;
	private float indicatorX; // 指示点相对起点的 x 偏移

	public FifAirQualityPolyView(Context context) {
		this(context, null);
	}

	public FifAirQualityPolyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FifAirQualityPolyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;

		initialize();
	}

	private void initialize() {
		initDimensions();
		initPaints();

		Rect bounds = new Rect();
		// Measures a sample glyph; its height lifts the quality label above the indicator dot.
		qualityTextPaint.getTextBounds("良", 0, "良".length(), bounds);
		qualityTextHeight = bounds.height();
	}

	/**
	 * 初始化长度
	 */
	private void initDimensions() {
		screenWidth = Utils.getScreenWidth(context);

		columnSpacing = DimenUtils.dp2px(43.0);
		paddingLeft = DimenUtils.dp2px(33.0);
		paddingRight = DimenUtils.dp2px(33.0);
		chartHeight = DimenUtils.dp2px(140.0);
		// Drawn at the foot of every grid column; if decoding yields null, bitmap width and height
		// stay 0 and drawGridLines skips it.
		lineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_poly_line);

		if (lineBitmap != null) {
			bitmapHeight = lineBitmap.getHeight();
			bitmapWidth = lineBitmap.getWidth();
		}

		lineColors = new ArrayList<>();
		translucentColors = new ArrayList<>();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(Color.parseColor("#ffffff"));
		// An alpha of 20 out of 255 keeps the grid lines faint.
		gridPaint.setAlpha(20);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		dateTextPaint = new TextPaint();
		dateTextPaint.setAntiAlias(true);
		dateTextPaint.setColor(Color.parseColor("#80ffffff"));
		dateTextPaint.setTextAlign(Paint.Align.CENTER);
		dateTextPaint.setTextSize(DimenUtils.dp2px(12.0));

		pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		pointPaint.setColor(Color.parseColor("#f0d22e"));

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(DimenUtils.dp2px(1.5));
		linePaint.setColor(Color.parseColor("#ffffff"));

		indicatorFillPaint = new Paint();
		indicatorFillPaint.setAntiAlias(true);
		indicatorFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		indicatorFillPaint.setColor(Color.parseColor("#7bc33d"));

		indicatorOuterPaint = new Paint();
		indicatorOuterPaint.setAntiAlias(true);
		indicatorOuterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		indicatorOuterPaint.setColor(Color.parseColor("#7bc33d"));

		indicatorLinePaint = new Paint();
		indicatorLinePaint.setAntiAlias(true);
		indicatorLinePaint.setStyle(Paint.Style.STROKE);
		indicatorLinePaint.setColor(Color.parseColor("#7bc33d"));

		qualityTextPaint = new TextPaint();
		qualityTextPaint.setAntiAlias(true);
		qualityTextPaint.setColor(Color.parseColor("#7bc33d"));
		qualityTextPaint.setTextSize(DimenUtils.dp2px(15.0));
		qualityTextPaint.setTextAlign(Paint.Align.CENTER);

		indicatorDatePaint = new TextPaint();
		indicatorDatePaint.setAntiAlias(true);
		indicatorDatePaint.setColor(Color.parseColor("#7bc33d"));
		indicatorDatePaint.setTextSize(DimenUtils.dp2px(12.0));
		indicatorDatePaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置数据列表
	 *
	 */
	public void setAir15dayBeanList(List<Air15dayBean> air15dayBeanList) {
		// Order matters: the colour lists must be cleared before getPoints, which appends to them,
		// and buildCurves needs the new points. No layout is requested, so contentWidth changes
		// only on the next measure pass.
		dataList = air15dayBeanList;
		lineColors.clear();
		translucentColors.clear();

		points = getPoints();
		buildCurves();

		postInvalidate();
	}

	/**
	 * 设置指示点 x 方向的偏移值
	 */
	public void setDistance(float offset) {
		// postInvalidate lets the offset be pushed from any thread.
		distance = offset;
		postInvalidate();
	}

	/**
	 * 获取自动对齐格子线的滚动量
	 * 
	 *
	 */
	public float getSnapOffset() {
		// Returns the scroll delta that moves the indicator onto the nearest grid column. Example
		// with paddingLeft 100 and spacing 129, indicator at x 300: idx 1, x1 229, x2 358, mid
		// 293.5, so gap is +58 toward x2.
		float gap = 0;

		// 指示器不在格子线上时才做处理
		if (indicatorPos != null && columnSpacing != 0 && (indicatorPos[0] - paddingLeft) % columnSpacing != 0) {
			int idx = (int) ((indicatorPos[0] - paddingLeft) / columnSpacing);

			if (points != null && points.length > idx + 1) {
				float x1 = points[idx].x;
				float x2 = points[idx + 1].x;
				float mid = (x1 + x2) / 2;

				gap = indicatorPos[0] > mid ? x2 - indicatorPos[0] : x1 - indicatorPos[0];
			}
		}

		// Converts the chart-space gap back into scroll pixels, the inverse of the scaling in
		// drawIndicator.
		return gap * (contentWidth - screenWidth) / (contentWidth - paddingLeft - paddingRight);
	}

	/**
	 * Counts as off-point before the first draw, and whenever x is not an exact float multiple of
	 * columnSpacing from paddingLeft.
	 */
	public boolean isIndicatorOffPoint() {
		if (indicatorPos == null)
			return true;
		if (columnSpacing == 0 || (indicatorPos[0] - paddingLeft) % columnSpacing != 0)
			return true;

		return false;
	}

	/**
	 * 
	 * 求数据中的极值
	 */
	private void getMaxMinIndex() {
		if (dataList != null) {
			maxValue = 0;
			minValue = 500;

			Air15dayBean data;
			int v = 0;

			for (int i = 0; i < dataList.size(); i++) {
				data = dataList.get(i);

				try {
					v = Integer.parseInt(data.getQuality_Index());
				} catch (Exception e) {
				}

				if (v > 500) {
					v = 500;
				}
				if (v < 0) {
					v = 0;
				}

				if (v > maxValue)
					maxValue = v;
				if (v < minValue)
					minValue = v;
			}
		}
	}

	/**
	 * 
	 * 获取点
	 */
	private Point[] getPoints() {
		// Returns null for a null or empty list, which leaves buildCurves with nothing to build.
		Point[] result = null;

		if (dataList != null && dataList.size() > 0) {
			result = new Point[dataList.size()];

			Air15dayBean data;
			int v = 0;

			for (int i = 0; i < dataList.size(); i++) {
				data = dataList.get(i);

				try {
					v = Integer.parseInt(data.getQuality_Index());
				} catch (Exception e) {
					// An index that fails to parse is plotted as 0, and it still gets a colour so
					// the lists stay aligned.
					v = 0;
				}

				if (v > 500) {
					v = 500;
				}
				if (v < 0) {
					v = 0;
				}

				addColorsFor(v);

				// Index 0 sits at three quarters of chartHeight and 500 at y 0. Example with
				// chartHeight 420 and v 250: 250*420*3/4 is 78750, divided by 500.0 gives 157, so
				// y is 315 - 157 = 158.
				result[i] = new Point(paddingLeft + columnSpacing * i,
						chartHeight * 3 / 4 - (int) (v * chartHeight * 3 / 4 / 500.0));
			}
		}

		return result;
	}

	/**
	 * 添加线条颜色
	 * 
	 */
	private void addColorsFor(int v) {
		// Every int falls in exactly one band, so each call appends exactly one pair. The
		// translucent variant is the same RGB with a 0x33 alpha prefix.
		if (v <= 50) {
			lineColors.add("#7bc33d");
			translucentColors.add("#337bc33d");
		} else if (v >= 51 && v <= 100) {
			lineColors.add("#eeba04");
			translucentColors.add("#33eeba04");
		} else if (v >= 101 && v <= 150) {
			lineColors.add("#ff9b44");
			translucentColors.add("#33ff9b44");
		} else if (v >= 151 && v <= 200) {
			lineColors.add("#f07440");
			translucentColors.add("#33f07440");
		} else if (v >= 201 && v <= 300) {
			lineColors.add("#a93f55");
			translucentColors.add("#33a93f55");
		} else if (v >= 301 && v <= 500) {
			lineColors.add("#791b33");
			translucentColors.add("#33791b33");
		} else if (v >= 501) {
			lineColors.add("#4e001c");
			translucentColors.add("#334e001c");
		}
	}

	/**
	 * 根据条目建立曲线
	 * 
	 */
	private void buildCurves() {
		// Each segment is one cubic Bezier whose two control points share the midpoint x. Their y
		// values lie a quarter and three quarters of the way between the endpoints. Example:
		// endpoint y 100 and 200 give midY 150, c1.y 125, c2.y 175.
		Point p1, p2, c1, c2;
		p1 = new Point();
		p2 = new Point();
		int midX, midY;

		// Fresh lists on every rebuild discard the curves for the previous data. With fewer than
		// two points the lists stay empty.
		paths = new ArrayList<>();
		pathMeasures = new ArrayList<>();

		if (points != null) {
			for (int i = 0; i < points.length - 1; i++) {
				p1 = points[i];
				p2 = points[i + 1];

				midX = (p1.x + p2.x) / 2;
				midY = (p1.y + p2.y) / 2;

				c1 = new Point();
				c2 = new Point();

				c1.x = midX;
				c1.y = (p1.y + midY) / 2;

				c2.x = midX;
				c2.y = (p2.y + midY) / 2;

				Path path = new Path();

				path.moveTo(p1.x, p1.y);
				path.cubicTo(c1.x, c1.y, c2.x, c2.y, p2.x, p2.y);

				paths.add(path);

				PathMeasure measure = new PathMeasure();
				// forceClosed false keeps getLength equal to the curve length alone, with no
				// closing segment back to p1.
				measure.setPath(path, false);
				pathMeasures.add(measure);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = 0;
		int height = 0;

		if (dataList != null && dataList.size() > 0) {
			// Example: 15 entries with 43dp spacing and 33dp paddings give 14*43 + 66 = 668dp.
			// With no data, the previous contentWidth and measuredHeight are kept.
			contentWidth = (dataList.size() - 1) * columnSpacing + paddingLeft + paddingRight;

			Rect bounds = new Rect();
			dateTextPaint.getTextBounds("今天", 0, "今天".length(), bounds);
			measuredHeight = chartHeight + bounds.height() + DimenUtils.dp2px(20.0);
		}

		switch (widthMode) {
		// Even under EXACTLY the content width wins over the parent's size, so the view can be
		// wider than its container and scroll.
		case MeasureSpec.EXACTLY:
			width = contentWidth;
			break;

		case MeasureSpec.AT_MOST:
			width = Math.min(widthSize, contentWidth);
			break;

		case MeasureSpec.UNSPECIFIED:
			width = contentWidth;
			break;
		}

		switch (heightMode) {
		case MeasureSpec.EXACTLY:
			height = measuredHeight;
			break;

		case MeasureSpec.AT_MOST:
			height = Math.min(heightSize, measuredHeight);
			break;

		case MeasureSpec.UNSPECIFIED:
			height = measuredHeight;
			break;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The indicator is drawn last so it sits above the grid, labels and curve.
		drawContent(canvas);
		drawForeground(canvas);
	}

	/**
	 * 
	 * 绘制内容
	 */
	private void drawContent(Canvas canvas) {
		drawGridLines(canvas);
		drawDates(canvas);
		drawCurves(canvas);
	}

	/**
	 * 
	 * 绘制外层
	 */
	private void drawForeground(Canvas canvas) {
		drawIndicator(canvas);
	}

	/**
	 * 
	 * 绘制网格线
	 */
	private void drawGridLines(Canvas canvas) {
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				canvas.drawLine(paddingLeft + columnSpacing * i, 0, paddingLeft + columnSpacing * i, chartHeight,
						gridPaint);

				if (lineBitmap != null) {
					// Centres the bitmap horizontally on the column and rests its bottom edge on
					// chartHeight.
					canvas.drawBitmap(lineBitmap, (int) (paddingLeft + columnSpacing * i - bitmapWidth / (double) 2),
							chartHeight - bitmapHeight, bitmapPaint);
				}
			}
		}
	}

	/**
	 * 
	 * 绘制日期
	 */
	private void drawDates(Canvas canvas) {
		try {
			if (dataList != null) {
				Air15dayBean data = null;
				Rect bounds = new Rect();
				for (int i = 0; i < dataList.size(); i++) {
					data = dataList.get(i);
					String date = " ";

					if (data != null) {
						date = data.getDate();

						// For the two relative-day names the week text replaces the date.
						// Otherwise a slash goes after the first two characters, and a leading
						// zero is dropped: "0815" becomes "8/15", "1203" becomes "12/03".
						if ("今天".equals(data.getWeek())
								|| "明天".equals(data.getWeek())) {
							date = data.getWeek();
						} else {
							if (!TextUtils.isEmpty(date) && date.length() > 2) {
								if (date.startsWith("0")) {
									date = date.substring(1, 2) + "/" + date.substring(2);
								} else {
									date = date.substring(0, 2) + "/" + date.substring(2);
								}
							}
						}
					}

					if (date != null) {
						dateTextPaint.getTextBounds(date, 0, date.length(), bounds);
						// The baseline sits one text height plus 10dp below the chart, inside the
						// extra height that onMeasure reserves.
						canvas.drawText(date, paddingLeft + columnSpacing * i, chartHeight + bounds.height() + DimenUtils.dp2px(10.0),
								dateTextPaint);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 绘制点
	 * 
	 */
	private void drawPoints(Canvas canvas) {
		if (points != null) {
			for (int i = 0; i < points.length; i++) {
				canvas.drawCircle(points[i].x, points[i].y, DimenUtils.dp2px(2.0), pointPaint);
			}
		}
	}

	/**
	 * 绘制曲线
	 * 
	 */
	private void drawCurves(Canvas canvas) {
		// Every segment uses the same white stroke; the band colours only affect the indicator.
		if (paths != null) {
			for (int i = 0; i < paths.size(); i++) {
				canvas.drawPath(paths.get(i), linePaint);
			}
		}
	}

	/**
	 * 绘制指示点
	 * 
	 */
	private void drawIndicator(Canvas canvas) {
		if (pathMeasures == null)
			return;
		float[] pos = new float[2];
		// Rescales the scroll offset from the scroll range onto the chart span. Example: 15
		// columns of 129px with 99px paddings give contentWidth 2004. On a 1080px screen, distance
		// 462 becomes 1806 / 924 * 462 = 903, so idx is 7 and segmentDistance is 0, which lands
		// exactly on point 7.
		indicatorX = ((float) (contentWidth - paddingLeft - paddingRight) / (contentWidth - screenWidth)) * distance;
		int idx = (int) (indicatorX / columnSpacing);
		int colorIndex = idx;
		float segmentDistance;

		if (idx >= 0 && idx < pathMeasures.size()) {
			PathMeasure measure = pathMeasures.get(idx);
			// The fraction of horizontal progress within the column becomes the same fraction of
			// the segment's arc length.
			segmentDistance = (indicatorX - idx * columnSpacing) / columnSpacing * measure.getLength();

			measure.getPosTan(segmentDistance, pos, new float[2]);
		} else if (idx > 0 && idx == pathMeasures.size()) {
			PathMeasure measure = pathMeasures.get(idx - 1);
			segmentDistance = (indicatorX - (idx - 1) * columnSpacing) / columnSpacing * measure.getLength();

			measure.getPosTan(segmentDistance, pos, new float[2]);
		} else if (idx == 0 && points != null && points.length == 1) {
			pos[0] = points[0].x;
			pos[1] = points[0].y;
		}

		indicatorPos = pos;

		boolean onGridLine = false;

		// Exact float equality, so the guide line and date only appear when the indicator lands
		// precisely on a column, for example after snapping.
		if (columnSpacing != 0 && (indicatorPos[0] - paddingLeft) % columnSpacing == 0)
			onGridLine = true;

		// colorIndex is the segment's starting point, so between points i and i+1 the indicator
		// takes point i's colour. These paint colours persist into later draws.
		if (lineColors != null && colorIndex < lineColors.size()) {
			int color = Color.parseColor(lineColors.get(colorIndex));

			indicatorFillPaint.setColor(color);
			qualityTextPaint.setColor(color);

			if (onGridLine) {
				indicatorLinePaint.setColor(color);
				indicatorDatePaint.setColor(color);
			}
		}

		if (translucentColors != null && colorIndex < translucentColors.size()) {
			indicatorOuterPaint.setColor(Color.parseColor(translucentColors.get(colorIndex)));
		}

		canvas.drawCircle(pos[0], pos[1], DimenUtils.dp2px(3.5), indicatorFillPaint);
		// The 10dp translucent halo is drawn after the 3.5dp solid dot and tints over it.
		canvas.drawCircle(pos[0], pos[1], DimenUtils.dp2px(10.0), indicatorOuterPaint);

		if (onGridLine) {
			// Runs from the dot down to the top of the bitmap at the column's foot.
			canvas.drawLine(pos[0], pos[1], pos[0], chartHeight - bitmapHeight,
					indicatorLinePaint);

			drawIndicatorDate(canvas, pos, colorIndex);
		}

		if (dataList != null && dataList.size() > colorIndex) {
			Air15dayBean data = dataList.get(colorIndex);
			if (data != null)
				canvas.drawText(data.getQuality(), pos[0], pos[1] - qualityTextHeight - DimenUtils.dp2px(10.0), qualityTextPaint);
		}
	}

	/**
	 * 绘制指示点日期
	 *
	 */
	private void drawIndicatorDate(Canvas canvas, float[] pos, int idx) {
		// Uses the same label rules as drawDates, but draws at the indicator's x in the indicator
		// colour, over the faint date already drawn there.
		if (dataList != null && dataList.size() > idx) {
			Air15dayBean data = dataList.get(idx);

			Rect bounds = new Rect();

			String date = "";
			if (data != null) {
				date = data.getDate();

				if ("今天".equals(data.getWeek())
						|| "明天".equals(data.getWeek())) {
					date = data.getWeek();
				} else {
					if (!TextUtils.isEmpty(date) && date.length() > 2) {
						if (date.startsWith("0")) {
							date = date.substring(1, 2) + "/" + date.substring(2);
						} else {
							date = date.substring(0, 2) + "/" + date.substring(2);
						}
					}
				}
			}

			if (date != null) {
				indicatorDatePaint.getTextBounds(date, 0, date.length(), bounds);
				canvas.drawText(date, pos[0], chartHeight + bounds.height() + DimenUtils.dp2px(10.0),
						indicatorDatePaint);
			}
		}
	}
}
