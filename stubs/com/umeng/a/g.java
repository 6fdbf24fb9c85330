// Stand-in for Umeng analytics' page tracking (not served), under the name the callers use.
package com.umeng.a;

import com.umeng.analytics.MobclickAgent;

public class g {
    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
