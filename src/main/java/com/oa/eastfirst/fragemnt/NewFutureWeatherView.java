/*
 * Draws a multi-day forecast chart: smoothed high and low temperature curves, each shaded beneath,
 * a label at every point, and a date, weekday and weather icon under each day's column. The list
 * constructor copies the forecasts and calls initChart, which builds the paints, splits each day's
 * two readings into highTemps and lowTemps, lets computeLayout fit the curve bands to the screen
 * height, and turns each temperature into a PointF. onMeasure reports chartHeight as the height,
 * and onDraw only reads what initChart prepared. The two AttributeSet constructors only call
 * super, so they build no paints or points.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oa.eastfirst.entity.WeatherInfos;
import com.oa.eastfirst.gldraw.Catmull_Rom;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.WeatherIconUtil;
import com.cyralin.weatherexpress.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewFutureWeatherView extends View{
	/**
	 * Never assigned in the shown code, so it stays 0 and expectHeight in onMeasure is only the
	 * vertical padding.
	 */
	private int measuredHeight; 
	private  List<WeatherInfos.FutureWeather> weathers = new ArrayList<WeatherInfos.FutureWeather>(); 
	private static final String TAG = NewFutureWeatherView.class.getCanonicalName();
	
	/**
	 * weather icon
	 */
	private int weatherIconHeight;
	
	/**
	 * Each forecast day takes one column of screenWidth / COLUMNS; a 1080 px screen gives 180 px
	 * columns, so a seventh day lands past the screen edge.
	 */
	private  final  static int COLUMNS = 6;
	private int columnWidth;
	private int textSize;
	
	private int iconHeight;
	
	private int titleTextSize;
	private Context context;
	private int screenWidth;
	
	private Paint textPaint; 
	private Paint tempPaint;
	private Paint titlePaint ;//标题字体画笔
	private Paint fillPaint;  //阴影部分画笔
	private Paint linePaint;  //线条画笔
	private Paint dashPaint=new Paint(Paint.ANTI_ALIAS_FLAG);   //竖线画笔
	Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private Paint iconPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Pixel sizes converted once at construction; padTop, padBottom and smallGap are set again in
	 * initChart.
	 */
	private int padTop = DensityUtil.dp2px(10);
	private int padBottom =DensityUtil.dp2px(10);
	private int minGap = DensityUtil.dp2px(10);
	private int bottomGap = DensityUtil.dp2px(10);
	
	
	private int smallGap = DensityUtil.dp2px(19);
	private int labelGap = DensityUtil.dp2px(10);
	
	private int topGap = DensityUtil.dp2px(30);
	
	
	private int upperGap =DensityUtil.dp2px(20);// 最低温度折线距离最高温度折线之间的距离
	private int lowerGap = DensityUtil.dp2px(30);   //最低温度折线与日期之间的距离
	/**
	 * Top of the high curve's band. When there is spare height, computeLayout replaces it with two
	 * thirds of that spare height, but never less than 20dp.
	 */
	private int chartTopOffset =DensityUtil.dp2px(20); //最高气温折线距离顶端距离
	private int rowSpacing = DensityUtil.dp2px(10);
	private int rowPadding =DensityUtil.dp2px(20);
	
	private float baseSpacing = DensityUtil.dp2px(20);
	/**
	 * Set to 383dp in initChart and subtracted from the display height to get chartHeight.
	 */
	private float reservedHeight=0;   
	
	//两条折线的路径，在多次绘制之间保留
	Path fillPath = new Path();
	/**
	 * Both paths are reset and rebuilt on every onDraw; fillPath holds the high curve's shaded
	 * area and linePath the low curve's.
	 */
	Path linePath = new Path();
	/**
	 * Passed to Catmull_Rom.interpolatePoints along with each curve's point list.
	 */
	int curlySegment=800;
	
	/**
	 * Starts as display height minus reservedHeight, and computeLayout may enlarge it. It is both
	 * the measured height and the bottom edge of both shaded areas.
	 */
	float chartHeight;
	/**
	 * Vertical pixels each curve may span from its warmest to its coldest day.
	 */
	float curveHeight;//折现的高度
	
	public NewFutureWeatherView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public NewFutureWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	//高温气温的点集合
	private List<Integer> highTemps = new ArrayList<Integer>();
	//低温气温的点集合
	private List<Integer> lowTemps = new ArrayList<Integer>();
	
	/**
	 * One point per forecast day, in the same order as weathers, highTemps and lowTemps; onDraw
	 * indexes all four with the same i.
	 */
	private List<PointF> highPoints = new ArrayList<PointF>();
	private List<PointF> lowPoints = new ArrayList<PointF>();
	
	
	/**
	 * Only the outer list is copied. The FutureWeather objects are shared with the caller, so the
	 * wind rewrites made by normalizeWind are visible there too.
	 */
	public NewFutureWeatherView(Context context,
			List<WeatherInfos.FutureWeather> weathers) {
		super(context);
		this.context = context;
		List<WeatherInfos.FutureWeather> newList = new ArrayList<WeatherInfos.FutureWeather>();
		newList.addAll(weathers);
		this.weathers = newList;
		// onMeasure and onDraw rely on the sizes, temperatures and points this call fills in.
		this.initChart();
	}
	/**
	 * 初始化 界面数据
	 */
	private void initChart() {
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// Columns are sized from the display width, not from the width the parent later gives the
		// view.
		screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		reservedHeight=DensityUtil.dp2px(383);
		
		chartHeight = screenHeight-reservedHeight;
		this.columnWidth = screenWidth / COLUMNS;
		
		titlePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setARGB(255, 255, 255, 255);
		
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size follows column width; a 180 px column gives 36 px text.
		textSize = this.columnWidth / 5;
		textPaint.setTextSize(textSize);
		
		tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tempPaint.setARGB(255, 255, 255, 255);
		tempPaint.setTextSize(textSize);
		tempPaint.setTextAlign(Paint.Align.CENTER);
		
		titleTextSize=(int) context.getResources().getDimension(R.dimen.future_weather_title_text_size);
	    titlePaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
	    titlePaint.setTextSize(titleTextSize);
		
		padBottom=DensityUtil.dp2px(10);
		padTop=DensityUtil.dp2px(20);
		smallGap=DensityUtil.dp2px(5);
		
		dotPaint.setARGB(175, 112, 181, 212);
		dotPaint.setStrokeWidth(DensityUtil.dp2px(1.5));
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setARGB(38, 255, 255, 255);
		fillPaint.setStrokeWidth(DensityUtil.dp2px(1.5));
		
		linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setARGB(51, 255, 255, 255);
		linePaint.setStrokeWidth(DensityUtil.dp2px(1.5));		

		dashPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setARGB(127, 255, 255, 255);
		dashPaint.setStrokeWidth(DensityUtil.dp2px(1.5));	
		
		iconPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		iconPaint.setARGB(255, 255, 255, 255);
		iconPaint.setTextAlign(Paint.Align.CENTER);
		// Rewrites wind fields on the shared objects before the temperatures are read.
		normalizeWind(this.weathers);
		
		for (int i=0;i<this.weathers.size();i++) {
			WeatherInfos.FutureWeather fw = this.weathers.get(i);
			String temp_day = fw.getTemp_day();
			String temp_night = fw.getTemp_night();
			
			if (temp_night==null) {
				temp_night = "0";
			}else {
				temp_night=fw.getTemp_night();
			}
			
			// A missing or "..." reading is treated as 0 degrees.
			if (temp_day==null||temp_day.equals("...")) {
				temp_day = "0";
			}
			if (temp_night==null||temp_night.equals("...")) {
				temp_night = "0";
			}
			int dayTemp = 0;
			int nightTemp = 0;
			// If either string fails to parse, both values end up 0. A bad day reading throws
			// before nightTemp is set, and a bad night reading resets the already parsed dayTemp,
			// so "25" and "x" give 0 and 0.
			try {
			 dayTemp = Integer.parseInt(temp_day);
			 nightTemp = Integer.parseInt(temp_night);
			}catch (Exception e) {
				dayTemp = 0;
			}
			// The higher reading always goes to highTemps, whatever its time of day. Day 3 and
			// night 8 give high 8 and low 3; equal values put the night reading in highTemps.
			if (dayTemp<=nightTemp) {
		    this.highTemps.add(nightTemp);
		    this.lowTemps.add(dayTemp);
			}else {
				this.highTemps.add(dayTemp);
			    this.lowTemps.add(nightTemp);
				
			}
		}
       // Must come before the scales and points below, because it sets curveHeight and
       // chartTopOffset.
       computeLayout();  //计算各个点的元素的 y 值
		
		float highScale = getScale(this.highTemps, this.curveHeight);   //计算高温线的缩放比例
		float lowScale = getScale(this.lowTemps, this.curveHeight);     //计算低温线的缩放比例
		for (int i=0;i< this.weathers.size();i++) {
			PointF point = new PointF();
			point.x = (this.columnWidth / 2) + (i * this.columnWidth);
			// The warmest day sits at chartTopOffset and colder days sit lower. With highs 20, 25
			// and 30 and a curveHeight of 100, scale is 10, so 25 lands 50 px below
			// chartTopOffset.
			point.y = ((getMax(this.highTemps) - this.highTemps.get(i)) * highScale) + chartTopOffset;
			this.highPoints.add(point);
		}
		// The low curve's band begins below the whole high band plus upperGap, so the two curves
		// never overlap.
		float lowZhexianTopMagin=chartTopOffset + this.curveHeight+upperGap;
		
		for (int i=0;i< this.weathers.size();i++) {
			PointF point = new PointF();
			point.x = (this.columnWidth / 2) + (i * this.columnWidth);
			
			point.y = ((getMax(this.lowTemps) - this.lowTemps.get(i)) * lowScale) + lowZhexianTopMagin;
			this.lowPoints.add(point);
		}

	}
	
	/**
	 * Returns the largest element, or 0 when the list is empty.
	 */
	private int getMax(List<Integer> data) {
		int max = 0;
		int min = 0;
		int cur = 0;
		for (int i=0;i< data.size();i++) {
			cur = data.get(i);
			if (i == 0) {
				min = max = cur;
			}else {
				max = Math.max(cur, max);
				min = Math.min(cur, min);
			}
		}
		return max;
	}
	
	/**
	 * Pixels per degree, space / (max - min). Returns 0 for an empty list or when every value is
	 * equal, which puts every point at the top of its band.
	 */
	private float getScale(List<Integer> data, float space) {
		float max = 0.0f;
		float min = 0.0f;
		float delta = 0.0f;
		float cur = 0;
		float scale = delta;
		for (int i=0;i< data.size();i++) {
			cur = data.get(i);
			if (i == 0) {
				min = max = cur;
			}else {
				max = Math.max(cur, max);
				min = Math.min(cur, min);
			}
		}
		delta = max - min;
		if (max != min) {
			scale = space / delta;
		}
		return scale;
	}
	/**
	 * 计算 界面上各个元素的值
	 */
	private void computeLayout() {
		// Splits chartHeight among the fixed rows and the two curve bands. The icon row's height
		// comes from the first day's icon, decoded the same way drawIcon decodes icons.
		if (weathers!=null&&weathers.size()>=1) {
			String weatherDayCotent=weathers.get(0).weather_day;
			
			int weatherDayIconId=WeatherIconUtil.getWeatherIconResId(weatherDayCotent);
			
			 iconHeight=weatherIconHeight=decodeSampledBitmap(getResources(),
					weatherDayIconId,
					32, 32).getHeight();
		}
		
		// Height of everything except chartTopOffset and the two curve bands: the gap between the
		// bands, the gap above the date, the icon, two text rows and three rowSpacing.
		float virtualHeight=0+upperGap+0+lowerGap+iconHeight+textSize+textSize+rowSpacing*3;     //计算虚拟的线段的高度
			// Default band height from resources, kept only when there is no spare height; in that
			// case chartHeight grows to fit two such bands.
			curveHeight=(int) context.getResources().getDimension(R.dimen.future_zhexian_height);
			
			float remainSpace=chartHeight-virtualHeight;
			//如果有剩余的空间
			if (remainSpace>0) {
				// Two thirds of the spare height goes above the high curve and the rest is halved
				// between the two bands. chartHeight 800 and virtualHeight 300 give spare 500,
				// offset 333 and curveHeight 83.5, which adds back up to 800.
				chartTopOffset = (int) (remainSpace*2/3);
				chartTopOffset=Math.max(DensityUtil.dp2px(20), chartTopOffset);
				//计算折线的高度
				curveHeight=(remainSpace-chartTopOffset)/2;
			}else {
				//如果不是适配的  尺寸
				chartHeight=virtualHeight+curveHeight+curveHeight;
				
			}
	}
	
	
	

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int expectWidth = widthSize + this.getPaddingLeft() + this.getPaddingRight();
		int expectHeight = measuredHeight + this.getPaddingTop() + this.getPaddingBottom();
		//计算宽度
		int width = 0;
	    int csWidth=0; 
	    if (weathers!=null) {
	    	// Content width is one column per day. For example, 7 days at 180 px give 1260 px,
	    	// which AT_MOST clips to the parent's size.
	    	csWidth=columnWidth*weathers.size();
		}else {
			csWidth=screenWidth;
		}
	    //计算高度
		int height = 0;
		
		
		switch (widthMode) {
		case MeasureSpec.EXACTLY://精确
			width = widthSize;
			break;
		case MeasureSpec.AT_MOST://wrap_content
			width = Math.min(widthSize,csWidth);
			break;
		case MeasureSpec.UNSPECIFIED:
			width = csWidth;
		default:
			break;
		}
		
		switch (heightMode) {
		case MeasureSpec.EXACTLY://精确值
			height = heightSize;
			break;
		case MeasureSpec.AT_MOST://wrap_content
			height = Math.min(heightSize, expectHeight);
			break;
		case MeasureSpec.UNSPECIFIED:
			height = expectHeight;
		default:
			break;
		}
		// The height picked by the mode switch is replaced here, so the view always reports
		// chartHeight whatever the parent asked for.
		height=(int) chartHeight;
		Log.d(TAG, "width"+width+"height"+height);
		setMeasuredDimension(width, height);
	}
		
	/**
	 * Rewrites wind text in place: a direction containing "无持续风向" becomes "微风", and a level
	 * containing "微风" becomes "1-2级". Null entries and null fields are skipped.
	 */
	private void normalizeWind(List<WeatherInfos.FutureWeather> weathers) {
		if (weathers != null) {
			for (int i = 0 ; i < weathers.size() ; i++) {
				
				WeatherInfos.FutureWeather fw = weathers.get(i);
				if(fw == null){
					continue;
				}
				String winDirection = fw.getWind_direction();
				String windLevel = fw.getWind_level();
				if (winDirection != null&&winDirection.contains("无持续风向")) {
					fw.setWind_direction("微风");
				}
				if (windLevel != null&&windLevel.contains("微风")) {
					fw.setWind_level("1-2级");
				}
			}
		}
	}
	
	/**
	 * Adds index days to today, and the lenient Calendar rolls a day past month end into day 1 of
	 * the next month. MONTH is zero-based, hence the +1 in the "M/D" label.
	 */
	public String getDateLabel(int index) {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH)+index);
		return (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) ;
	}
	
	/**
	 * Shifts DAY_OF_WEEK by index and lets the lenient Calendar carry values past the end of the
	 * week into later weeks. The short Chinese weekday name then has "星期" replaced by "周".
	 */
	public String getWeekLabel(int index) {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.DAY_OF_WEEK, now.get(Calendar.DAY_OF_WEEK)+index);

		String week = new SimpleDateFormat("E",Locale.CHINA).format(now.getTime());
		return week.replace("星期", "周");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Content width, which also sets the right edge of both shaded areas; it can exceed
		// getWidth when there are more days than columns on screen.
		int width = this.columnWidth * this.weathers.size();
		//绘制最高气温的 阴影部分
		if (this.highPoints.size() > 4) {
			// fill path
			
			PointF firstTemp = this.highPoints.get(0);
			// Shading needs at least five days. The guard points added before and after the real
			// ones extend the spline to both edges: one 10dp left of the view at the first y, one
			// at x = 0 and 10dp lower, and one at width at the last y.
			PointF firstTempGuard = new PointF();
			{
				firstTempGuard.x = -DensityUtil.dp2px(10);
				firstTempGuard.y = firstTemp.y;
			}
			PointF firstTempGuard2 = new PointF();
			{
				firstTempGuard2.x = 0;
				firstTempGuard2.y = firstTemp.y+DensityUtil.dp2px(10);
			}
			PointF lastTemp = this.highPoints.get(this.highPoints.size() - 1);
			PointF lastTempGuard_2 = new PointF();
			{
				lastTempGuard_2.x = width;
				lastTempGuard_2.y = lastTemp.y;
			}
			List<PointF> fillList = new ArrayList<PointF>();
			fillList.add(firstTempGuard);
			fillList.add(firstTempGuard2);
			fillList.addAll(this.highPoints);
			fillList.add(lastTempGuard_2);
			fillPath.reset();
			Catmull_Rom.interpolatePoints(fillList, curlySegment, fillPath);
			// Closing down to chartHeight at both corners turns the curve into a filled area
			// reaching the bottom of the view.
			fillPath.lineTo(width, this.chartHeight);
			fillPath.lineTo(0, this.chartHeight);
			canvas.drawPath(fillPath, fillPaint);
		}
		
		   //绘制最低气温阴影部分
		if (this.lowPoints.size() > 4) {
			
			// These sit inside the low-curve branch, so the vertical line and the marker on the
			// first day's high point also need at least five days.
			PointF firstTemp = this.highPoints.get(0);
			PointF firstLowTemp = this.lowPoints.get(0);
			//绘制竖线
			canvas.drawLine(firstTemp.x, firstTemp.y,firstLowTemp.x , firstLowTemp.y,dashPaint);
			
			canvas.drawCircle(firstTemp.x, firstTemp.y, DensityUtil.dp2px(5), dotPaint);
	        // A 3dp white dot over the 5dp tinted one makes a ringed marker.
	        canvas.drawCircle(firstTemp.x, firstTemp.y, DensityUtil.dp2px(3), textPaint);
			PointF fistTempGuard_1 = new PointF();
			{
				fistTempGuard_1.x = -DensityUtil.dp2px(10);
				fistTempGuard_1.y = firstLowTemp.y;
			}
			PointF firstTempGuard_2 = new PointF();
			{
				firstTempGuard_2.x = 0;
				firstTempGuard_2.y = firstLowTemp.y+DensityUtil.dp2px(10);
			}
			PointF lastTemp = this.lowPoints.get(this.lowPoints.size() - 1);
			PointF LastTempGuard_1 = new PointF();
			{
				LastTempGuard_1.x = width;
				LastTempGuard_1.y = lastTemp.y;
			}
			List<PointF> fillList = new ArrayList<PointF>();
			fillList.add(fistTempGuard_1);
			fillList.add(firstTempGuard_2);
			fillList.addAll(this.lowPoints);
			fillList.add(LastTempGuard_1);
			linePath.reset();
			// Same guard scheme as the high curve; this area is drawn after, over the lower part
			// of the high area.
			Catmull_Rom.interpolatePoints(fillList, curlySegment, linePath);
			linePath.lineTo(width, this.chartHeight);
			linePath.lineTo(0, this.chartHeight);
			canvas.drawPath(linePath, linePaint);
		}
		
		//绘制每天的气温、日期、星期和天气图标
		for (int i = 0; i < this.weathers.size(); i++) {
			int colStartPosY = this.chartTopOffset;
			
			// textPaint is also used for the first-day marker and the separator line.
			textPaint.setARGB(255, 255, 255, 255);
			
			WeatherInfos.FutureWeather fw = this.weathers.get(i);
			
			int upPosY = 0;
			
			int offsetX = i * this.columnWidth;
			int centerX = (this.columnWidth / 2) + offsetX;
			
			PointF highPoint = this.highPoints.get(i);
			PointF lowPoint = this.lowPoints.get(i);
			
			//绘制折线上的气温数字
			String degree = this.getContext().getResources().getString(R.string.degree_icon);
			// The high label's baseline is 5dp above its point. The low label's baseline is 5dp
			// plus one text height below its point, so both labels sit outside the space between
			// the curves.
			canvas.drawText(String.valueOf(this.highTemps.get(i)) + degree, highPoint.x, highPoint.y -DensityUtil.dp2px(5), tempPaint);
			canvas.drawText(String.valueOf(this.lowTemps.get(i)) + degree, lowPoint.x, lowPoint.y +DensityUtil.dp2px(5)+textSize, tempPaint);
			
			
			//绘制日期
			upPosY=(int) (colStartPosY +(curveHeight+upperGap+curveHeight+lowerGap));
			//绘制日期字符串
			String dateLabel = this.getDateLabel(i);
			// The date baseline lies below both bands, upperGap and lowerGap, plus one textSize,
			// because drawText places text by its baseline.
			upPosY+=textSize;
			canvas.drawText(dateLabel, centerX, upPosY, textPaint);
			
			//绘制星期几
			upPosY+= textSize+rowSpacing;
			String weekLabel = this.getWeekLabel(i);
			// The first two columns show 今天 and 明天 instead of a weekday.
			if (i==0) {
				weekLabel="今天";
				canvas.drawText(weekLabel, centerX, upPosY, textPaint);
			}else if (i==1) {
				weekLabel="明天";
				canvas.drawText(weekLabel, centerX, upPosY, textPaint);
			}else {
				canvas.drawText(weekLabel, centerX, upPosY, textPaint);
			}
			//绘制天气图标
			upPosY+=rowSpacing;
			// The icon's top edge is rowSpacing below the weekday baseline, and drawIcon centres
			// it on the column.
			int weatherDayResId=WeatherIconUtil.getWeatherIconResId(fw.getWeather_day().trim());
			drawIcon(weatherDayResId,new PointF(centerX,upPosY), canvas ,iconPaint);	
			
			//绘制分割线
			upPosY+=iconHeight+rowSpacing;
			if (i==0) {
				canvas.drawLine(0,upPosY, getWidth(), upPosY, textPaint);
			}
		}
	
	}
	/**
	 * Returns "" for null or empty text and the text otherwise.
	 */
	private CharSequence esp(String text) {
		if (text == null || text.equals("")) {
			return "";
		}
		return text;
	}
	
	/**
	 * Decodes the bitmap again on each call and places its top-centre at point.
	 */
	public void drawIcon(int iconId,PointF point,Canvas canvas,Paint paint){
		Bitmap bitmap=decodeSampledBitmap(getResources(),iconId,32,32);
		canvas.drawBitmap(bitmap, point.x-bitmap.getWidth()/2, point.y, paint);		
	}
	
	/**
	 * 解析图片
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId,
			int reqWidth, int reqHeight) {

		    // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
		    final BitmapFactory.Options options = new BitmapFactory.Options();  
		    // The first pass fills only outWidth and outHeight, so the sample size can be chosen
		    // before any pixels are loaded.
		    options.inJustDecodeBounds = true;  
		    BitmapFactory.decodeResource(res, resId, options);  
		    // 计算inSampleSize值  
		    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
		    // 使用获取到的inSampleSize值再次解析图片  
		    options.inJustDecodeBounds = false;  
		    // The second pass, with inJustDecodeBounds off, decodes the pixels at the chosen
		    // sample size.
		    return BitmapFactory.decodeResource(res, resId, options);  
		}
	
	/**
	 * Doubles the sample size while halving still leaves both sides above the request, so the
	 * result is a power of two. A 128x128 icon against 32x32 gives 2 (64x64), and a 40x40 one
	 * gives 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {  
	    // 源图片的高度和宽度  
	    final int height = options.outHeight;  
	    final int width = options.outWidth;  
	    int inSampleSize = 1;  
	    if (height > reqHeight || width > reqWidth) {  
	        final int halfHeight = height / 2;  
	        final int halfWidth = width / 2;  
	        // 半宽半高缩放后仍都大于目标宽高时，继续将采样率翻倍  
	        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {  
	            inSampleSize *= 2;  
	        }  
	    }  
	    return inSampleSize;  
	}
}
