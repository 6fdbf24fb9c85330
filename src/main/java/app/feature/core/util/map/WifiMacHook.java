/*
 * Intercepts Wi-Fi connection-info queries in this process so that callers receive a WifiInfo with
 * an empty MAC address, and records who asked. hookWifiManager swaps the service object held in a
 * WifiManager's mService field for a dynamic proxy. MacInvocationHandler answers getConnectionInfo
 * itself and forwards every other call to the original service. The first intercepted call builds
 * and caches the substitute WifiInfo, and later calls return that cached object. Each intercepted
 * call shows a toast and appends a timestamp with the caller's stack trace to mac_log.txt.
 */
package app.feature.core.util.map;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;

import app.base.util.text.StringLogUtils;

public class WifiMacHook {
    /**
     * Starts as the demo_app folder on external storage; the static block creates that folder
     * first and only then repoints this field at mac_log.txt inside it, so the order of those two
     * steps matters.
     */
    private static File logFile = new File(Environment.getExternalStorageDirectory(), "demo_app");

    static {
        //判断文件夹是否存在
        if (!logFile.exists()) {
            //文件夹不存在，创建文件夹
            logFile.mkdirs();
        }
        //指向日志文件
        logFile = new File(logFile, "mac_log.txt");
    }

    /**
     * Shared by every handler instance; it stays null until an intercepted getConnectionInfo call
     * succeeds in building a substitute.
     */
    private static WifiInfo cachedWifiInfo = null;

    /**
     * Returns its argument so the store can be used inline.
     */
    public static WifiInfo setCachedWifiInfo(WifiInfo wifiInfo) {
        cachedWifiInfo = wifiInfo;
        return wifiInfo;
    }

    public static WifiInfo getCachedWifiInfo() {
        return cachedWifiInfo;
    }

    public static File getLogFile() {
        return logFile;
    }

    /**
     * 用动态代理替换指定wifiManager的mService，使getConnectionInfo返回mMacAddress为空的WifiInfo
     *
     * @param tag     日志的tag
     * @param context 指定wifiManager的context
     */
    public static void hookWifiManager(final String tag, final Context context) {
        try {
            // 1、反射得到需要动态代理的class
            final Class wifiManagerClass = Class.forName("android.net.wifi.IWifiManager");

            //2、反射获取wifiManager类下mService字段
            final Field wifiManagerField = WifiManager.class.getDeclaredField("mService");
            // 3、开启访问权限
            wifiManagerField.setAccessible(true);
            // 4、获取指定WifiManager对象
            final WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
            // The original service is kept and handed to the handler so that calls other than
            // getConnectionInfo still reach it.
            Object mService = wifiManagerField.get(wifiManager);
            Object proxy = Proxy.newProxyInstance(wifiManagerClass.getClassLoader(),
                    new Class[]{wifiManagerClass},
                    new MacInvocationHandler(tag, "getConnectionInfo", mService, context));
            // Only the WifiManager object fetched above is patched; from here on its
            // getConnectionInfo calls go through the proxy.
            wifiManagerField.set(wifiManager, proxy);
            // 6、日志通知
            Log.i(tag, "wifiManager hook success");
        } catch (Exception e) {
            // Any failure, such as a missing class or field, leaves mService untouched and the
            // hook uninstalled.
            Log.e(tag, StringLogUtils.newBuilderWithString("printStackTrace:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }


    /**
     * Holds the original service as target and the one method name it answers itself instead of
     * forwarding.
     */
    public static class MacInvocationHandler implements InvocationHandler {
        private final String tag;
        private final String methodName;
        private final Context context;
        private Object target;

        public MacInvocationHandler(String tag, String methodName, Object target, Context context) {
            this.target = target;
            this.methodName = methodName;
            this.tag = tag;
            this.context = context;
        }

        public static Context getContext(MacInvocationHandler macInvocationHandler) {
            return macInvocationHandler.context;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            //拦截指定方法
            if (methodName.equals(method.getName())) {

                // Once a substitute exists, every later call reuses it instead of building a new
                // WifiInfo.
                if (null != getCachedWifiInfo()) {
                    Log.d("wifiinfo", StringLogUtils.newBuilderWithString("cacheWifiInfo:").append(getCachedWifiInfo()).toString());
                    // Posting to the main looper lets the toast show even when the call arrives on
                    // a background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(MacInvocationHandler.this), "获取mac地址1", Toast.LENGTH_LONG).show();
                        }
                    });
                    PrintWriter printWriter = null;
                    try {
                        FileWriter fileWriter = new FileWriter(getLogFile(), true);
                        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                        printWriter = new PrintWriter(bufferedWriter);
                        // new Throwable() captures the current call stack, so each entry shows
                        // which code asked for connection info; the writer opens the file in
                        // append mode.
                        printWriter.println(new Date().toLocaleString() + "=" + Log.getStackTraceString(new Throwable()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (null != printWriter) {
                                printWriter.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return getCachedWifiInfo();
                }
                //创建新的WifiInfo
                WifiInfo wifiInfo = null;
                try {
                    // Built with the no-argument constructor, so mMacAddress is the only field set
                    // explicitly here, and it is set to an empty string.
                    wifiInfo = WifiInfo.class.newInstance();
                    // 得到原始对象的属性字段
                    Field wifiInfoField = WifiInfo.class.getDeclaredField("mMacAddress");
                    // 通过setAccessible(true)暴力访问
                    wifiInfoField.setAccessible(true);
                    wifiInfoField.set(wifiInfo, "");
                    //缓存
                    setCachedWifiInfo(wifiInfo);
                    Log.d(tag, "wifiInfo:" + wifiInfo);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(MacInvocationHandler.this), "获取mac地址2", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    StringLogUtils.logErrorAppend(e, StringLogUtils.newBuilderWithString("WifiInfo error:"), tag);
                    // If construction or field access fails, the result is null or an instance
                    // without the emptied field, nothing is cached and no log line is written, so
                    // the next call tries again.
                    return wifiInfo;
                }
                PrintWriter printWriter = null;
                try {
                    FileWriter fileWriter = new FileWriter(getLogFile(), true);
                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                    printWriter = new PrintWriter(bufferedWriter);
                    printWriter.println(new Date().toLocaleString() + "=" + Log.getStackTraceString(new Throwable()));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != printWriter) {
                            printWriter.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return wifiInfo;
            }

            try {
                // Every other IWifiManager method goes straight to the real service.
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the service's own exception, such as a RemoteException,
                // instead of the reflection wrapper.
                throw e.getCause();
            }
        }
    }
}
