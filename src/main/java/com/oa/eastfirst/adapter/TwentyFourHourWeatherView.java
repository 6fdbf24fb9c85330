/*
 * Draws a horizontal strip of hourly weather, one column per Today24 entry, showing an hour label
 * (现在 for the current hour), a day or night icon and a temperature. The list constructor sets the
 * column width to a sixth of the screen width, places one Point per entry at its column centre,
 * and computes contentHeight. onMeasure makes the view as wide as all columns together and as tall
 * as contentHeight. Icons are loaded through the two-pass downsampling decoder at the end of the
 * class.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oa.eastfirst.entity.WeatherInfos.Today24;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.WeatherIconUtil;
import com.cyralin.weatherexpress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TwentyFourHourWeatherView extends View {

	


	/**
	 * One point per entry: x is the centre of column i and y is 0.
	 */
	private Point[] points;
	private List<Today24> hourlyWeather = new ArrayList<Today24>();
	private Context context;

	private int leftMargin = 40;
	private float topMargin = 30;
	private int topPadding = 30;
	float contentHeight;
	private int viewHeight;

	private static final String logTag = null;
	private int screenWidth;
	float iconSize=32;
	private int labelGap;
	float bottomMargin=DensityUtil.dpToPx(40.0);
	

	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int[] temperatures;
	private SimpleDateFormat hoursdf;
	private SimpleDateFormat hoursdf2;
	Calendar calendar = Calendar.getInstance();
	int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
	
	/**
	 * Six columns per screen width: on a 1080px-wide screen, columns are 180px and centres fall at
	 * 90, 270, 450 and so on.
	 */
	public final int columnCount = 6;

	public TwentyFourHourWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelGap = DensityUtil.dpToPx(10.0);
	}

	public TwentyFourHourWeatherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		labelGap = DensityUtil.dpToPx(10.0);
	}
	
	 public TwentyFourHourWeatherView(Context context, List<Today24> todayListAll) {
    	super(context);   
	    hoursdf = new SimpleDateFormat("HH:MM");
	    hoursdf2=new SimpleDateFormat("HH");
	
	    labelGap = DensityUtil.dpToPx(10.0);
    	this.context=context;
    	this.hourlyWeather=todayListAll;
    	itemCount=hourlyWeather.size();
    	points=new Point[itemCount];
    	temperatures=new int[itemCount];
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	screenWidth = wm.getDefaultDisplay().getWidth();
    	columnWidth = screenWidth/columnCount;
    	
    	// Points are created for every entry.
    	if(null!=hourlyWeather){
    		for(int i=0;i<itemCount;++i){
        		// Column i is centred at columnWidth/2 + columnWidth*i.
        		points[i]=new Point(columnWidth/2+columnWidth*i,0);
        	}
    	}		

    	initPaints();
    	computeHeight();
	}

	
	   /**
	    * Sums the height of the first entry's decoded day icon, 70dp, two 12sp text lines and
	    * 20dp; for example, with a 32px icon, dpToPx values of 140 and 40, and 24px lines, the
	    * total is 32+140+48+40 = 260px.
	    */
	   private void computeHeight()
	    {
	    	float basicTop = 0;
	        if (null != hourlyWeather && hourlyWeather.size() >= 1)
	        {
	            Bitmap bitmap =decodeResourceBitmap(getResources(),WeatherIconUtil.getDayIcon(hourlyWeather.get(0).weather),32,32);
	            iconSize=bitmap.getHeight();
	            
	            basicTop += iconSize;
	        }
	        basicTop += DensityUtil.dpToPx(70.0);
	        basicTop += DensityUtil.spToPx(context, 12F) * 2;
	        basicTop += DensityUtil.dpToPx(20.0);
	        contentHeight = basicTop;
	    }
	
	   
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        width = getPaddingLeft() + getPaddingRight() + widthSize;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
        float  columnWidth=screenWidth/columnCount;
        if (null != hourlyWeather)
        {
            // Width covers every column, such as 24 entries × 180px = 4320px, so the strip is
            // wider than the screen.
            width = (int) (columnWidth * hourlyWeather.size());
        }else {
			width=screenWidth;
		}
        switch (widthMode)
        {
            case MeasureSpec.AT_MOST:
                Math.min(widthSize, width);
                break;
            default:

                break;
        }
        height = viewHeight + (getPaddingTop() + getPaddingBottom());
        switch (heightMode)
        {
            case MeasureSpec.UNSPECIFIED:
                viewHeight = height;
                break;
            case MeasureSpec.AT_MOST:
                viewHeight = Math.min(heightSize, height);
                break;
            case MeasureSpec.EXACTLY:
                viewHeight = heightSize;
                break;
        }
        
        // Whatever the height mode, the measured height always ends up as contentHeight.
        viewHeight=(int) contentHeight;
        Log.d(logTag, "width" + width + "height" + viewHeight);
        setMeasuredDimension(width, viewHeight);
    }
	
    private void parseTemperatures()
    {
    	// A temperature that does not parse as an integer is stored as 0.
    	for (int i = 0; i < itemCount; i++)
        {
		try {
			temperatures[i] = Integer.parseInt(hourlyWeather.get(i).getTemp());
		} catch (Exception e) {
			temperatures[i]=0;
		}
        }
        
    }
    
    
    private int findMax(int[] ints)
    {
        // Needs a non-empty array; ints[0] throws for an empty one.
        int max = ints[0];
        for (int i = 0; i < ints.length; i++)
        {
            if (max < ints[i])
            {
                max = ints[i];
            }
        }
        return max;
    }
  
    private int findMin(int[] ints)/*求数组中的最小值*/
    {
        int min = ints[0];
        for (int i = 0; i < ints.length; i++)
        {
            if (min > ints[i])
            {
                min = ints[i];
            }
        }
        return min;
    }
    
    
	int columnWidth;
    private void initPaints()
    {
        // The text size is capped at a quarter of a column, so a 180px column allows at most 45px
        // even if future_size is larger.
        int columnW = screenWidth / columnCount;
        
        int futureSize = (int) context.getResources().getDimension(R.dimen.future_size);
        
        // White at alpha 128, half transparent.
        textPaint.setARGB(128, 255, 255, 255);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(Math.min(futureSize, columnW / 4));
        
        labelPaint.setColor(Color.WHITE);
        int textSize= DensityUtil.spToPx(context, 12F);
        labelPaint.setTextAlign(Align.CENTER);
        labelPaint.setTextSize(textSize);
    }

    
    
    int lowestIndex;
    
   
    
    private int getBottomBlackTopY()
    {
        int minTemp = findMin(temperatures);
        // lowestIndex becomes the first index that holds the minimum temperature.
        for (int i = 0; i < temperatures.length; i++)
        {
            if (minTemp == temperatures[i])
            {
                lowestIndex = i;
                break;
            }
        }
        
        // Since every point's y is 0, this gives topPadding + iconSize + topMargin, such as 30 +
        // 32 + 30 = 92.
        return (int) (topPadding + iconSize + topMargin) + points[lowestIndex].y;
    }
    
    private int getHourBaseLine()
    {
        int bottomBlackTopY = getBottomBlackTopY();
        textPaint.getFontMetrics();
        // The hour baseline sits one text size plus labelGap below that point.
        return (int) (bottomBlackTopY + textPaint.getTextSize() + labelGap);
    }
    int itemCount;

  
    
    public void getCurrentIndex()
    {
        // The first entry whose "HH:mm" hour equals the hour captured when the view was built
        // becomes currentIndex; unparseable times are skipped, and if nothing matches,
        // currentIndex keeps its previous value (0 at first).
        for(int i =0;i<itemCount;i++){
		    SimpleDateFormat hoursdf = new SimpleDateFormat("HH:mm"); 
		    SimpleDateFormat hoursdf2=new SimpleDateFormat("HH");
		    String timeStr = hourlyWeather.get(i).getTime();
		    try {
				if(Integer.parseInt(hoursdf2.format(hoursdf.parse(timeStr)))==currentHour){
					currentIndex=i;
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} 
		}
       
    }
    
    int currentIndex;
    
	  public int getCurrentTimeIndex(){
		   return  currentIndex;
		  }
    
    
    private void drawHourLabels(Canvas canvas)
    {
        float lineY = getHourBaseLine();

        // Any exception stops the remaining labels and is swallowed.
        try {
			for (int i = 0; i < hourlyWeather.size(); i++)
			{
				textPaint.setARGB(255, 255, 255, 255);
				canvas.drawText(hourlyWeather.get(i).getTime(), points[i].x, lineY, textPaint);
				
			}
		} catch (Exception e) {
		}
        
    }

    Path wavepath = new Path(); 

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setARGB(255, 255, 255, 255);
        paint.setTextAlign(Align.CENTER);

        for (int i = 0; i < hourlyWeather.size(); i++) {
            Today24 today = hourlyWeather.get(i);
            try {
                // the entry of the current hour is labelled "now"
                if (hoursdf2.format(hoursdf.parse(today.getTime())).equals(hoursdf2.format(new Date()))) {
                    canvas.drawText("现在", points[i].x, DensityUtil.dpToPx(40.0), labelPaint);
                } else {
                    canvas.drawText(hoursdf2.format(hoursdf.parse(today.getTime())) + "时", points[i].x, DensityUtil.dpToPx(40.0), labelPaint);
                }
                Bitmap bitmap = drawWeatherIcon(i, today, points[i], canvas, paint);
                String tempText = today.getTemp() + "°";
                float x = points[i].x;
                int iconTop = DensityUtil.dpToPx(50.0) + DensityUtil.spToPx(context, 12F);
                canvas.drawText(tempText, x, bitmap.getHeight() + iconTop + DensityUtil.dpToPx(30.0), labelPaint);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
  
    public  Bitmap drawWeatherIcon(int i, Today24 indicator, Point point, Canvas canvas, Paint paint)
    {

        SimpleDateFormat hoursdf = new SimpleDateFormat("HH:mm"); 
	    SimpleDateFormat hoursdf2=new SimpleDateFormat("HH");  
	    Bitmap bitmap=null;
	    String timeStr = hourlyWeather.get(i).getTime();
	    try {
	    	
	    	int hour = Integer.parseInt((hoursdf2.format(hoursdf.parse(timeStr))));
	    	// Hours 6 through 17 use day icons; for example, "18:00" and "05:00" get night icons.
	    	if (hour >= 6 && hour < 18){
	    		bitmap=decodeResourceBitmap(getResources(),WeatherIconUtil.getDayIcon(indicator.getWeather()),32,32);
				
			}else {
				
				bitmap=decodeResourceBitmap(getResources(),WeatherIconUtil.getNightIcon(indicator.getWeather()),32,32);
				
			}  
	    	// Centres the bitmap horizontally on the column's x.
	    	canvas.drawBitmap(bitmap, points[i].x - bitmap.getWidth()/2, DensityUtil.dpToPx(50.0)+DensityUtil.spToPx(context, 12F), paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
        
        return bitmap;
    

    }
    
    /**
     * Same two-pass decode as decodeResourceBitmap, but reads from a file path.
     */
    public static Bitmap decodeSampledBitmap(String res, int reqWidth, int reqHeight){
    	
    	//第一次解析只读取原始信息是为了过早获取到原始大小信息
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(res, options);
    	
    	//从原始图片的宽度和目标要求的长宽计算最佳缩放值
    	options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    	
    	//第二次解析创建bitmap对象
    	options.inJustDecodeBounds = false;
    	return BitmapFactory.decodeFile(res, options);
    	
    }
    
    public static Bitmap decodeResourceBitmap(Resources res, int resId, int reqWidth, int reqHeight){
    	
    	//第一次解析只读取原始信息是为了过早获取到原始大小信息
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(res, resId, options);
    	
    	//从原始图片的宽度和目标要求的长宽计算最佳缩放值
    	options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    	
    	//第二次解析创建bitmap对象
    	options.inJustDecodeBounds = false;
    	return BitmapFactory.decodeResource(res, resId, options);
    	
    }
    
    /**
     * Example: a 200×200 image requested at 32×32 gives halves of 100; 100/1 > 32 doubles to 2,
     * 100/2 = 50 > 32 doubles to 4, and 100/4 = 25 stops the loop, so the image decodes at about
     * 50×50. An image already within the requested size keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    	
    	//获得原始的宽度 长度
    	final int height = options.outHeight;
    	final int width = options.outWidth;
    	int inSampleSize = 1;
    	
    	//计算最好的缩放系数
    	if(height > reqHeight || width > reqWidth){
    		
    		final int halfWidth = width/2;
    		final int halfHeight = height/2;
    		
    		//缩放系数一定是2的次幂
    		while((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth){
    			
    			inSampleSize *= 2;
    			
    		}
    		
    	}
    	
		return inSampleSize;
    	
    }

}
