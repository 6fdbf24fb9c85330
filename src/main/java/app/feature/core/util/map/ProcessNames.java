/*
 * Works out the name of the running process and whether it is the app's main process.
 * getProcessName reads the kernel's /proc/<pid>/cmdline entry and falls back to
 * getProcessNameFromApi when that read throws. isMainProcess stores the first result in the public
 * static cachedProcessName and compares it with the package name on every later call.
 */
package app.feature.core.util.map;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProcessNames {

    /**
     * 当前进程名缓存，用于避免多次获取
     */
    public static String cachedProcessName;

    /**
     * 返回当前进程的名字
     * @param context 上下文
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        BufferedReader bufferedReader = null;
        String processName = null;
        try {
            // 直接读文件的方式获取进程名
            File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            bufferedReader = new BufferedReader(new FileReader(cmdlineFile));
            // trim also strips the NUL byte that ends cmdline; an empty file makes readLine return
            // null, and the resulting NullPointerException sends control to the API fallback in
            // the catch block.
            processName = bufferedReader.readLine().trim();
            LogUtil.info("Process", "通过读取文件获取到进程名：" + processName);
        } catch (Exception e) {
            e.printStackTrace();
            // 读文件的方式获取进程名失败，再用api的方式获取
            processName = getProcessNameFromApi(context);
            LogUtil.warn("Process", "读取文件失败，通过API获取到进程名：" + processName);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * 直接读文件的方式获取进程名失败，再用api的方式获取
     */
    public static String getProcessNameFromApi(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> pInfo = activityManager.getRunningAppProcesses();
                if (pInfo != null){
                    for (ActivityManager.RunningAppProcessInfo info : pInfo) {
                        // The running-process list is matched by pid; if no entry matches, control
                        // falls through to the package name below.
                        if (info.pid == android.os.Process.myPid()) {
                            return info.processName;
                        }
                    }
                }
            }
            // 当使用api获取进程名也失败时，返回包名，并切记不可以返回null
            return context.getPackageName();
        } catch (Exception e) {}
        // Reached only when a call above throws, so callers get an empty string rather than null.
        return "";
    }

    /**
     * 判断当前环境是否为主进程
     * @param context 传入applicationcontext
     * @return 是否主进程
     */
    public static boolean isMainProcess(Context context){
        boolean isMainProcess = false;
        try {
            if (null == cachedProcessName){
                // Fetched once and then kept for the life of the process, so later calls skip both
                // the file read and the API query.
                cachedProcessName = getProcessName(context);
            }
            // Only the process named exactly as the package counts as main; a secondary process
            // named, for example, "pkg:remote" fails this check, and any exception also yields
            // false.
            if (null != cachedProcessName && cachedProcessName.equals(context.getPackageName())) {
                isMainProcess = true;
            }
        } catch (Exception e) {}
        return isMainProcess;
    }
}
