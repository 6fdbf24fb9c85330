/*
 * Custom view that floats 20 copies of one bitmap upward from the bottom of the screen, each at
 * its own constant speed, redrawn every 30 ms. The Context constructor loads the bitmap, takes the
 * screen size and seeds the positions through resetPoints. startAnimation begins a Handler loop
 * that reschedules itself and invalidates the view, and onDraw both paints and moves each point.
 */
package com.oa.eastfirst.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.util.DensityUtil;
import com.cyralin.weatherexpress.R;

import java.util.Random;

public class WumaiView extends View 
{

	private Context context;
	private static final Random random = new Random();
    private int pointCount = 20;
	Bitmap bitmap = null;
	
	int height = 0;
	int width = 0;
	Point[] points = new Point[pointCount];
	int[] speeds = new int[pointCount];

	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WumaiRedrawHandler redrawHandler = new WumaiRedrawHandler();
	
	public WumaiView(Context context) {
		super(context);
		this.context = context;
		paint.setARGB(0xff, 0xff, 0xff, 0xff);  
		paint.setTextAlign(Paint.Align.CENTER);
		bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.sand_xl)).getBitmap();
		width = BaseApplication.screenWidth;
		height = BaseApplication.screenHeight;
		resetPoints();
	}
	
	public WumaiView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	class WumaiRedrawHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            invalidate();
            scheduleRedraw(30);
        }

        public void scheduleRedraw(long delayr)
        {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayr);
        }
    };  
    
    public void resetPoints() 
    {
    	for (int i = 0; i < pointCount; i++) 
    	{
			points[i] = new Point();
			points[i].x = (random.nextInt(width));
			// Speed is 1 to dip2px(3) pixels per frame. Even indices start up to 30 dp above the
			// bottom edge and odd ones exactly at it, so the points begin at staggered heights.
			speeds[i] = random.nextInt(DensityUtil.dip2px(3.0)) + 1;
			if (i % 2 == 0) 
			{
				points[i].y = height - random.nextInt(DensityUtil.dip2px(30.0));
			} else 
			{
				points[i].y = height;
			}
		}
	}
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
    	super.onDraw(canvas);
    	for (int i = 0; i < pointCount; i++) 
    	{
    		// When a point leaves the top, the start rule swaps: even points restart at the bottom
    		// and odd ones up to 30 dp above it. The x position stays fixed for the life of the
    		// point.
    		if (points[i].y <= 0 || points[i].x >= width) 
    		{
    			if (i % 2 == 0) 
    			{
    				points[i].y = height;
				} else 
				{
					points[i].y = height -random.nextInt(DensityUtil.dip2px(30.0));
				}
			} 
    		
    		// The point is drawn before it moves, so a reset point is painted once at its restart
    		// height.
    		canvas.drawBitmap(bitmap, points[i].x, points[i].y, paint);
    		points[i].y -= speeds[i];
		}
    }
    
    private boolean animating = false;

    public void startAnimation()
    {
        animating = true;
        // The first frame comes after 600 ms; after that, handleMessage schedules a frame every 30
        // ms.
        redrawHandler.scheduleRedraw(600);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (animating)
        {
            redrawHandler.scheduleRedraw(30);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        redrawHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
