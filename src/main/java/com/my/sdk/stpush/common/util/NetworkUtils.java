/*
 * Classifies the current connection and the mobile carrier. Network type strings from
 * NetworkHelper are matched, ignoring case, against wifi, 4g, 3g and 2g, and turned into either a
 * label or a numeric code. Carrier codes from TelephonyManager are mapped to 1, 2 or 3 according
 * to the groups listed at getOperator. Negative values mean no context or no SIM, and for the SIM
 * variant also mobile data being off.
 */
package com.my.sdk.stpush.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.my.sdk.core_framework.util.CheckUtils;
import com.my.sdk.core_framework.utils.NetworkHelper;
import com.my.sdk.core_framework.utils.text.StringHelper;

import java.lang.reflect.Method;

public class NetworkUtils {
    /**
     * 获取网络类型描述.
     */
    public static String getNetworkType(Context context)
    {
        String network = NetworkHelper.getNetworkType(context);

        String desc = "未知网络";
        // An empty type or "0" skips matching and keeps the unknown-network label; an unmatched
        // value such as "5g" keeps it too.
        if (!StringHelper.isEmpty(network) && !StringHelper.equals(network, "0"))
        {
            // Matching compares whole strings after trimming and ignores case: " WIFI " matches,
            // but "wifi-direct" does not.
            if (matchesNetwork("wifi", network))
            {
                desc = "wifi";
            } else if (matchesNetwork("4g", network))
            {
                desc = "4g";
            } else if (matchesNetwork("3g", network))
            {
                desc = "3g";
            } else if (matchesNetwork("2g", network))
            {
                desc = "2g";
            }
        }
        return desc;
    }

    /**
     * 网络类型转码
     * @param context context
     * @return network's code
     */
    public static String getNetworkTypeCode(Context context)
    {
        String network = NetworkHelper.getNetworkType(context);
        // Codes are 1 for wifi, 4, 3 or 2 for the cellular generations, and 0 for unknown or
        // empty.
        String code = "0";
        if (!StringHelper.isEmpty(network) && !StringHelper.equals(network, "0"))
        {
            if (matchesNetwork("wifi", network))
            {
                code = "1";
            } else if (matchesNetwork("4g", network))
            {
                code = "4";
            } else if (matchesNetwork("3g", network))
            {
                code = "3";
            } else if (matchesNetwork("2g", network))
            {
                code = "2";
            }
        }
        return code;
    }

    /**
     * 获取 运营商编码.
     * 获取失败 返回 -1
     *
     * @return 三大类运营商的类似字符串：
     * 中国移动：46000、46002、46004、46007；
     * 中国电信：46003、46005、46011；
     * 中国联通：46001、46006、46009。
     */
    public static String getOperator(Context context)
    {
        if (CheckUtils.isEmpty(context))
            return "-1";

        if (!hasSim(context))
            return "-1";

        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator gives the MCC+MNC of the network the phone is registered on, which
        // getOperatorType then compares.
        return telephonyManager.getNetworkOperator();
    }

    /**
     * @param context context
     * @return operator's code
     */
    public static int getOperatorType(Context context)
    {
        int type = 0; // 未知
        String operator = getOperator(context);
        // A blank result or "-1" (no context or no SIM) gives -1, while a code outside the listed
        // groups gives 0: "46000" gives 1, "46001" gives 2, and any other code gives 0.
        if (CheckUtils.trimToEmptyNull(operator) || StringHelper.equals(operator, "-1"))
            return -1;
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator))
        {
            // 中国联通
            type = 2;
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator))
        {
            // 中国移动
            type = 1;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator))
        {
            // 中国电信
            type = 3;
        }
        return type;
    }

    /**
     * 运营商类型代码.
     * 参考 => {@link #getOperatorType(Context)}
     * @param context context
     * @return
     */
    public static int getSimOperatorType(Context context)
    {
        if (CheckUtils.isEmpty(context))
            return -1;

        if (!hasSim(context))
            return -1;

        // -2 separates "SIM present but mobile data off" from -1, which means no context or no
        // SIM; a failed reflective check also reads as off.
        if (!isMobileDataEnabled(context))
            return -2;

        int type = 0; // 未知
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the SIM issuer's code rather than the registered network's code that
        // getOperatorType uses, so the two can differ while roaming.
        String operator = telephonyManager.getSimOperator();
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator))
        {
            // 中国联通
            type = 2;
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator))
        {
            // 中国移动
            type = 1;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator))
        {
            // 中国电信
            type = 3;
        }
        return type;
    }

    /**
     * 是否连接sim
     * @param context context
     * @return 是否打开sim
     */
    private static boolean hasSim(Context context)
    {
        if (CheckUtils.isEmpty(context))
            return false;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A blank SIM operator code counts as no SIM.
        return !CheckUtils.trimToEmptyNull(telephonyManager.getSimOperator());
    }

    /**
     * 流量网络是否打开
     * @param context context
     * @return
     */
    public static boolean isMobileDataEnabled(Context context)
    {
        boolean isMobileOn = false;
        try
        {
            // getMobileDataEnabled is a hidden ConnectivityManager method, so it is looked up by
            // reflection; any failure, including a missing method or a null context, is caught and
            // reports false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable

            // get the setting for "mobile data"
            ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isMobileOn = (Boolean)method.invoke(conn);
        } catch (Throwable th)
        {
            Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
        }
        return isMobileOn;
    }

    private static boolean matchesNetwork(String network, String networkDesc)
    {
        return StringHelper.equalsIgnoreCase(StringHelper.trimToEmpty(network), StringHelper.trimToEmpty(networkDesc));
    }
}
