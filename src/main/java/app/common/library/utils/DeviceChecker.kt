/*
 * Classifies the device by ROM name from RomUtils or by Build.MANUFACTURER. One check picks Huawei
 * and Honor devices; two others pick the ROMs and manufacturers whose screens need lock-state
 * polling.
 */
package app.common.library.utils

import android.os.Build
import app.feature.core.util.map.RomUtils

/**
 * 设备品牌判断。
 */
object DeviceChecker {

    /**
     * 是否华为系设备（EMUI 或鸿蒙）。云控 save_pop 的 brand 为 "2" 时只对这类设备生效。
     */
    fun isHuaweiDevice(): Boolean {
        val rom = RomUtils.getRomName()
        // Either test is enough, so a matching manufacturer counts even when the ROM name is
        // something else. Manufacturer names are compared ignoring case.
        return rom == "emui" || rom == "harmony" ||
                Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) ||
                Build.MANUFACTURER.equals("HONOR", ignoreCase = true)
    }

    /** 收不到或晚收到解锁广播、需要轮询锁屏状态的 ROM（ColorOS、Funtouch） */
    @JvmStatic fun isKeyguardPollingRom(): Boolean = RomUtils.getRomName().let { it == "coloros" || it == "funtouch" }

    /** 同上，按厂商判断（OPPO、vivo、realme、一加） */
    @JvmStatic fun isKeyguardPollingDevice(): Boolean =
        listOf("OPPO", "vivo", "realme", "OnePlus").any { Build.MANUFACTURER.equals(it, ignoreCase = true) }
}
