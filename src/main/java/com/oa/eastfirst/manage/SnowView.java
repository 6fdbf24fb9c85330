/*
 * Custom view that animates a field of particles drawn with one bitmap, each moving toward the
 * lower left at a fixed angle. configure sizes and fills the snowflakes array. startAnimation
 * starts a Handler loop that invalidates the view every frameDelay ms, and each onDraw advances
 * every particle and respawns those that leave the bounds. configure must run before the first
 * draw, and loadBitmap, called by the (context, weatherType) constructor, sets the bitmap that
 * onDraw paints.
 */
package com.oa.eastfirst.manage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.R;

import java.util.Random;

public class SnowView extends View
{
	private Context context;
	
    private static final Random random = new Random();
    /**
     * Null until configure runs; onDraw iterates over flakeCount entries, so the array's length
     * must match flakeCount.
     */
    private Snowflake[] snowflakes;

    
	/**
	 * Particle bounds in pixels: the constructors set maxY to half the screen height and maxX to
	 * the full screen width, and setBounds replaces both.
	 */
	int maxX;
    int maxY;
    
    int flakeCount = 500;

    int frameDelay= 200;
    int maxDriftSpeed = 8;
    int maxFallSpeed = 16;

    int weatherType = 0;
    Bitmap bitmap = null;
    Bitmap bitmap2 = null;
    Bitmap bitmap3 = null;
    Bitmap bitmap4 = null;
    
    private final Paint paint = new Paint();

    private SnowRedrawHandler redrawHandler = new SnowRedrawHandler();

    private boolean animating = false;

    class SnowRedrawHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Each message redraws the view and queues the next one, so the loop keeps itself
            // going until onDetachedFromWindow removes the pending message.
            invalidate();
            scheduleRedraw(frameDelay);
        }

        public void scheduleRedraw(long delayr)
        {
            // Dropping any pending message first keeps at most one frame queued, so repeated calls
            // do not speed up the loop.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayr);
        }
    };  

    public SnowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public SnowView(Context context, int flakeCount, int frameDelay,
    		int maxDriftSpeed, int maxFallSpeed)
    {
        super(context);
        this.context = context;
        this.flakeCount = flakeCount;
        this.frameDelay = frameDelay;
        this.maxDriftSpeed = maxDriftSpeed;
        this.maxFallSpeed = maxFallSpeed;
        maxY = BaseApplication.screenHeight * 1 / 2;
        maxX = BaseApplication.screenWidth;
    }

    public void configure(int flakeCount, int frameDelay)
    {
        this.flakeCount = flakeCount;
        this.frameDelay = frameDelay;
        snowflakes = new Snowflake[this.flakeCount];
        createFlakes();
    }

    public SnowView(Context context, int weatherType)
    {
        super(context);
        this.context = context;
        maxY = BaseApplication.screenHeight * 1 / 2;
        maxX = BaseApplication.screenWidth;
        this.weatherType = weatherType;
        loadBitmap();
    }
    
    public void loadBitmap() {
    	Resources resources = context.getResources();
        // All three recognised types load the same drawable; any other weatherType leaves bitmap
        // null.
        if (weatherType == 0) {
        	bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.bg_anim_highrain)).getBitmap();
		} else if (weatherType == 1) {
			bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.bg_anim_highrain)).getBitmap();
		} else if (weatherType == 2) {
			bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.bg_anim_highrain)).getBitmap();
		}
	}

    public void setBounds(int height, int width)
    {
        // Subtracts fixed margins: for example, a height of 1920 and a width of 1080 give maxY
        // 1820 and maxX 1030.
        maxY = height-100;
        maxX = width - 50;
    }

    public void createFlakes()
    {
        for (int index = 0; index < flakeCount; ++index)
        {
            int startX;
            int startY;
            int driftSpeed;
            int fallSpeed;
            // About half the flakes start on the top edge with a random drift below maxDriftSpeed
            // and the full fall speed. The rest start at the right screen edge at a random height
            // below maxY, with the full drift and a fall speed from 10 to maxFallSpeed + 9 (10 to
            // 25 with the default of 16). Both speed limits and maxY must be positive, because
            // Random.nextInt throws otherwise.
            if(random.nextBoolean()) 
            {
                startX = random.nextInt(BaseApplication.screenWidth);
                startY = 0;
                driftSpeed = random.nextInt(maxDriftSpeed);
                fallSpeed = maxFallSpeed;
                snowflakes[index] = new Snowflake(startX, startY, driftSpeed, fallSpeed);
            }
            else
            {
                startX = BaseApplication.screenWidth;
                startY = random.nextInt(maxY);
                driftSpeed = maxDriftSpeed;
                fallSpeed = random.nextInt(maxFallSpeed)+10;
                snowflakes[index] = new Snowflake(startX, startY, driftSpeed, fallSpeed);
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        for (int index = 0; index < flakeCount; ++index)
        {

            // A flake that reaches the left or right limit or the bottom limit is respawned either
            // on the top edge or at the right screen edge, chosen by a coin flip.
            if (snowflakes[index].position.x >= maxX || snowflakes[index].position.x <= 0  || snowflakes[index].position.y >= maxY)
            {
                if(random.nextBoolean()) 
                {
                     snowflakes[index].position.y = 0;
                     snowflakes[index].position.x = random.nextInt(maxX+1); 
                }
                else
                {
                     snowflakes[index].position.y = random.nextInt(maxY);  
                     snowflakes[index].position.x = BaseApplication.screenWidth;
                }
            }
            
            // 沿固定角度向左下方移动
            snowflakes[index].position.y += Math.sqrt(snowflakes[index].fallSpeed*snowflakes[index].fallSpeed + snowflakes[index].driftSpeed*snowflakes[index].fallSpeed)*Math.sin(0.66322511575784517101);
            snowflakes[index].position.x -= Math.sqrt(snowflakes[index].fallSpeed*snowflakes[index].fallSpeed + snowflakes[index].driftSpeed*snowflakes[index].fallSpeed)*Math.cos(0.66322511575784517101);
            canvas.drawBitmap(bitmap, snowflakes[index].position.x, snowflakes[index].position.y - 55, paint);

        }
    }

    public void startAnimation()
    {
        animating = true;
        // The first frame waits 600 ms; later frames use frameDelay.
        redrawHandler.scheduleRedraw(600);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (animating)
        {
            // Re-attaching resumes an animation that was already started, because detaching
            // removed the queued frame.
            redrawHandler.scheduleRedraw(frameDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        redrawHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }
    
    
}
