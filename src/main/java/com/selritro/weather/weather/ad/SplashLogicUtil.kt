/*
 * Groups splash-screen contracts; an implementer stops the warm-start splash.
 */
package com.selritro.weather.weather.ad

object SplashLogicUtil {
    /** 开屏页：回到前台时不再展示热启动开屏 */
    interface WarmSplashProhibition {
        fun prohibitWarmSplash()
    }
}
