/*
 * Bound service that runs a HeartbeatTask every two minutes on a java.util.Timer for as long as
 * the service exists. Bound clients receive a LocalBinder, through which they can reach the
 * service or restart that schedule, and they can pass it a MainActivity reference through
 * setActivity.
 */
package com.oa.eastfirst.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.cyralin.weatherexpress.activity.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ApplicationService extends Service 
{
	private static final String TAG = "ApplicationService";
	private Timer timer = null; 
	Handler handler = new ApplicationHandler(ApplicationService.this);
	MainActivity activity = null;
	private final IBinder binder = new LocalBinder();
	
	/**
	 * Returned from onBind, so a client in the same process can call back into this service
	 * instance.
	 */
	public class LocalBinder extends Binder 
	{
        public ApplicationService getService() 
        { 
            return ApplicationService.this; 
        }
        
        public void restartTimer()
        {
        	ApplicationService.this.restartTimer();
        }
    }
	
	TimerTask timerTask;
	
	public void onCreate() 
	{ 
		super.onCreate(); 
		restartTimer(); 
	}
	
	/**
	 * 重新启动定时器服务，每两分钟执行一次
	 */
	public void restartTimer()
	{
		// A cancelled Timer cannot accept new tasks, so each restart discards the old one and
		// builds a fresh Timer. The first run is two minutes (120000 ms) away, not immediate.
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		
		timer = new Timer();
		
		if(handler != null)
		{
			handler.removeMessages(1);
		}
		timerTask = new HeartbeatTask(ApplicationService.this);
		
		timer.schedule(timerTask, 1000*60*2, 1000*60*2);
	}
	
	/** 
	 * 关闭定时器服务
	 */ 
	@Override 
	public void onDestroy()
	{
		if(timer != null) 
		{
			timer.cancel(); 
			timer = null; 
		} 
		super.onDestroy();
	}

	public void setActivity(MainActivity activity)
	{
		this.activity = activity;
	}
	
	/** 
	 * 绑定服务
	 */
	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}
}
