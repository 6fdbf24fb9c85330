/*
 * Gets one device location through the Android LocationManager and hands it, with a
 * reverse-geocoded Address, to a GpsCallback on the main thread. A request checks both location
 * permissions, picks the GPS or network provider, registers the shared listener and, when given a
 * timeout, schedules a timed stop on a main-looper handler. The first fix stops updates, cancels
 * the pending timeout and geocodes on a new thread; a timeout instead geocodes whatever location
 * is stored. Every outcome without a location is reported through onNoLocation. All requests share
 * the singleton's fields, so a new request replaces the callback of one still running.
 */
package com.my.sdk.stpush.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.util.CheckUtils;
import com.my.sdk.core_framework.utils.HandlerWrapper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * gps信息收集类: 定时定位;
 * 以及是否需要周期定位.
*/
public class GpsHelper {
    private static GpsHelper instance;

    private GpsHelper()
    {
    }

    /**
     * Creates the shared instance lazily; the second null check inside the lock keeps two racing
     * threads from each creating one.
     */
    public static GpsHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (GpsHelper.class)
            {
                if (instance == null)
                    instance = new GpsHelper();
            }
        }

        return instance;
    }

    /**
     * Shared by every request on the singleton; reset() clears the manager, listener and callback
     * but keeps location and handler, so the last fix outlives a stop.
     */
    private LocationManager locationManager;
    private BaseLocationListener listener;
    private Location location;
    private HandlerWrapper handler;
    private GpsCallback callback;

    private synchronized void reset()
    {
        locationManager = null;
        listener = null;
        callback = null;
    }

    private synchronized void setup(Context context, GpsCallback callback)
    {
        // getLocationManager and getListener create objects only when their field is null, so
        // after reset() both are built fresh, while the objects of a request that was never
        // stopped are reused.
        locationManager = getLocationManager(context);
        // The listener keeps the application context, which it later passes to the geocoder.
        listener = getListener(context.getApplicationContext());
        this.callback = callback;
    }

    public synchronized void stop()
    {
        // Unregisters the listener before the fields are cleared, because after reset() no
        // reference is left to pass to removeUpdates.
        if (!CheckUtils.isEmpty(locationManager) && !CheckUtils.isEmpty(listener))
            locationManager.removeUpdates(listener);
        
        // 重新初始化局部参数
        reset();
        
        LogUtils.e("STLOG GpsHelper destroy");
    }

    public synchronized void requestLocation(Context context, @NonNull GpsCallback callback)
    {
        // A timeout of -1 schedules no timed stop, so only a first fix ends the request.
        requestLocation(context, -1, callback);
    }

    /**
     * 只需定位当前哪里即可.
     *
     * @param context context
     */
    @SuppressLint("MissingPermission")
    public synchronized void requestLocation(Context context, long timeout, @NonNull GpsCallback callback)
    {
        // Both fine and coarse permission are required; if either is missing, the callback is
        // stored only so that notifyCallback can post onNoLocation to it.
        if (CheckUtils.isEmpty(context) || !CheckUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                || !CheckUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))
        {
            this.callback = callback;
            notifyCallback();
            return;
        }

        setup(context, callback);

        String provider = getProvider();
        // No provider comes back when neither GPS nor network is enabled, for example when only
        // the passive provider is on.
        if (CheckUtils.isEmpty(locationManager) || CheckUtils.isEmpty(listener) || CheckUtils.isEmpty(provider))
        {
            notifyCallback();
            return;
        }

        // With a null looper, the single update is delivered on the calling thread's looper.
        locationManager.requestSingleUpdate(provider, listener, null);

        // 开始延时 stop 来物理关闭gps
        scheduleStop(context.getApplicationContext(), timeout);
    }

    /**
     * 定时定位数据
     */
    public synchronized void requestLocationUpdates(Context context, long minTime, float minDistance, @NonNull GpsCallback callback)
    {
        // Also untimed; the listener stops itself after its first fix, so here too updates end
        // after one result.
        requestLocationUpdates(context, -1, minTime, minDistance, callback);
    }

    @SuppressLint("MissingPermission")
    public synchronized void requestLocationUpdates(Context context, long timeout, long minTime, float minDistance, @NonNull GpsCallback callback)
    {
        if (CheckUtils.isEmpty(context) || !CheckUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") || !CheckUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))
        {
            this.callback = callback;
            notifyCallback();
            return;
        }

        setup(context, callback);

        String provider = getProvider();
        if (CheckUtils.isEmpty(locationManager) || CheckUtils.isEmpty(listener) || CheckUtils.isEmpty(provider))
        {
            notifyCallback();
            return;
        }

        // The distance filter is at least 1 metre: 0 or a negative value becomes 1, while 2.5
        // stays 2.5.
        minDistance = Math.max(minDistance, 1);
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);

        // 开始延时 stop 来物理关闭gps
        scheduleStop(context.getApplicationContext(), timeout);
    }

    private void scheduleStop(Context context, long timeout)
    {
        // A zero or negative timeout, including the -1 that the shorter overloads pass, schedules
        // nothing.
        if (timeout <= 0)
            return;

        handler = getHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // On timeout the stored location is geocoded; because reset() keeps that field, it
                // may come from an earlier request, and if it is null the caller gets
                // onNoLocation.
                reverseGeocodeAsync(context, location);

                stop();
            }
        }, timeout);
    }

    private synchronized void reverseGeocodeAsync(Context context, Location location)
    {
        // With no location there is nothing to geocode, so onNoLocation is reported instead of
        // starting a thread.
        if (CheckUtils.isEmpty(location))
        {
            notifyCallback();
            return;
        }

        try
        {
            // The callback is taken now, because stop() clears the field before the thread ends.
            final GpsCallback target = callback;
            // 开启一个新线程后续直接 返回
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Address address = reverseGeocode(context, location);
                    dispatchResult(location, address, target);
                }
            }).start();
        } catch (Exception e){
        }
    }

    private synchronized HandlerWrapper getHandler()
    {
        if (CheckUtils.isEmpty(handler))
        {
            // Bound to the main looper, so every runnable posted through this handler runs on the
            // main thread.
            handler = new HandlerWrapper(Looper.getMainLooper());
        }
        return handler;
    }

    private synchronized LocationManager getLocationManager(Context context)
    {
        // Fetched only when none is cached; a null context leaves the field unchanged.
        if (!CheckUtils.isEmpty(context) && CheckUtils.isEmpty(locationManager))
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager;
    }

    private synchronized BaseLocationListener getListener(Context context)
    {
        // Created once per setup cycle; stop() nulls the field, so the next request builds a new
        // listener.
        if (CheckUtils.isEmpty(listener))
        {
            listener = new BaseLocationListener(context) {
                @Override
                public void onLocationChanged(Location location) {
                    LogUtils.e("STLOG location>>" + location);

                    // A null fix keeps the previous location instead of overwriting it.
                    if (!CheckUtils.isEmpty(location))
                        GpsHelper.this.location = location;

                    if (!CheckUtils.isEmpty(handler))
                    {
                        // Removes the pending timeout runnable so the timed path does not geocode
                        // and stop a second time; this clears every pending message on the shared
                        // handler.
                        handler.removeCallbacksAndMessages(null);
                    }

                    reverseGeocodeAsync(getContext(), GpsHelper.this.location);

                    // 定位成功一次之后stop
                    stop();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
        }
        return listener;
    }

    private Address reverseGeocode(Context context, Location location)
    {
        Address address = null;
        if (!CheckUtils.isEmpty(context) && !CheckUtils.isEmpty(location))
        {
            // Address text uses the device's default locale.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // Asks for at most one match; an IOException, such as no geocoder backend being
                // reachable, leaves the address null, and the location is still delivered with it.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (!CheckUtils.isEmpty(addresses))
                {
                    address = addresses.get(0);
                }
            } catch (IOException e) {

            }
        }
        return address;
    }

    /**
     * A null location maps to onNoLocation. The result goes to the callback that was current when
     * geocoding started.
     */
    private synchronized void dispatchResult(final Location location, final Address address, final GpsCallback target)
    {
        try
        {
            // This branch posts onNoLocation to whatever callback field is current, not to target.
            if (CheckUtils.isEmpty(location))
            {
                notifyCallback();
                return;
            }

            handler = getHandler();
            // Posted to the main-looper handler, so onLocationResult runs on the main thread even
            // though geocoding ran on a worker thread; a null address is passed through unchanged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.onLocationResult(location, address);
                    }
                }
            });
        } catch (Exception e){
        }
    }

    /**
     * Posted to the main thread. The callback field is read when posting, because stop() may clear
     * it before the runnable runs.
     */
    private synchronized void notifyCallback()
    {
        try
        {
            final GpsCallback target = callback;
            handler = getHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (target != null)
                        target.onNoLocation();
                }
            });
        } catch (Exception e){
        }
    }

    private synchronized String getProvider()
    {
        String provider = null;
        if (CheckUtils.isEmpty(locationManager))
            return provider;

        // true limits the list to providers that are currently enabled.
        List<String> providers = locationManager.getProviders(true);
        if (CheckUtils.isEmpty(providers))
        {
            notifyCallback();
        } else
        {
            // GPS wins when both are enabled, and network is the fallback.
            if (providers.contains(LocationManager.GPS_PROVIDER))
            {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
        }
        return provider;
    }

    /**
     * Both methods are called on the main thread through the handler.
     */
    public interface GpsCallback
    {
        void onLocationResult(Location location, Address address);
        void onNoLocation();
    }

    /**
     * A non-static inner class, so each listener holds the GpsHelper instance whose location field
     * it writes; the context is the one getListener supplied.
     */
    public abstract class BaseLocationListener implements LocationListener
    {
        private Context context;

        public BaseLocationListener(Context context)
        {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
