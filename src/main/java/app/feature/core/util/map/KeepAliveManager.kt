/*
 * Runs a repeating keep-alive broadcast on the main looper and reports ad shows by wallpaper
 * state. startKeepAlive reads the first keep-alive point from the stored ControlBean and, for a
 * positive interval in seconds, starts one self-reposting tick that broadcasts each time. Later
 * starts only update interval, which each tick reads, and stopKeepAlive sets the shared stopped
 * flag and drops pending ticks.
 */
package app.feature.core.util.map

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.privovan.shunxin.weather.net.bean.ControlBean

import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.AdTypeConstants.PageNames
import appkit.weather.core.common.ext.reportShow
import app.common.library.utils.AppContext
import app.common.library.utils.SpHelper as MmkvStore
import app.common.base.ext.listOrEmpty
import app.common.base.ext.parseIntOrDefault
import app.main.module.feature.sdk.KeepAliveReceiver

import kotlin.LazyThreadSafetyMode

class KeepAliveManager private constructor() {

    private val KEEP_ALIVE_MSG = 1
    /**
     * Created on the main looper by the first start that finds a positive interval, and null
     * before that, which the null checks below allow for.
     */
    private var handler: Handler? = null


    /**
     *   计时
     */
    @Volatile
    private var interval =0

    companion object {
        var stopped = false
        @JvmStatic
        val instance: KeepAliveManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            KeepAliveManager()
        }
    }

    /**
     * True only when a live wallpaper is set and belongs to this app's package; a static wallpaper
     * gives null info and so false.
     */
    private fun isWallpaperActive(context: Context?): Boolean {
        if (context == null) return false
        val wallpaperManager = WallpaperManager.getInstance(context)
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        return wallpaperInfo != null && context.packageName == wallpaperInfo.packageName
    }


    /**
     * Sends an implicit broadcast carrying only the action through the application context; any
     * failure is printed and swallowed.
     */
    fun sendBroadcastAction(action: String) {
        try {
            val intent = Intent()
            intent.action = action
            AppContext.getApplication().applicationContext.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uses PageNames.保活 when this app's live wallpaper is active and PageNames.锁屏 otherwise, both
     * under PageNames.主页.
     */
    fun reportAdShow(context: Context) {
        if (isWallpaperActive(context)) {
            reportShow(
                pageName = PageNames.主页,
                controlName = PageNames.保活)



        }else{
            reportShow(
                pageName = PageNames.主页,
                controlName = PageNames.锁屏)


        }
    }

    fun startKeepAlive() {
        try {

            if (stopped) {
                if (handler != null) {
                    handler!!.removeMessages(KEEP_ALIVE_MSG)
                }

                return
            }
            val controlBean: ControlBean? = MmkvStore.getObject(AdConfigHolder.ConfigKeys.controlConfigKey(), ControlBean::class.java)


            val keepAlivePoints = controlBean?.keep_alive_point
            val listOrEmpty = keepAlivePoints.listOrEmpty()
            // Both tests mean an empty list; then a reflectively built default KeepAlivePoint is
            // used, and its interval goes through the same parsing.
            val configBean = if (listOrEmpty.isNullOrEmpty() || listOrEmpty.size - 1 < 0) {
                ControlBean.KeepAlivePoint::class.java.newInstance()
            } else {
                keepAlivePoints?.get(0) as ControlBean.KeepAlivePoint
            }

            // Missing or unparsable values become 0; for example "30" gives 30, so ticks fire
            // every 30000 ms, with interval * 1000L computed as Long.
            this.interval = configBean.interval.parseIntOrDefault(0)
            if (interval <= 0) {
                if (handler != null) {
                    handler!!.removeMessages(KEEP_ALIVE_MSG)
                }

                return
            }

            // A tick is posted only when none is pending; otherwise later calls just update
            // interval, which the next tick reads.
            if (handler == null) {
                handler = object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        if (msg.what == KEEP_ALIVE_MSG) {

                            // Guards a tick already dequeued after interval has dropped to zero or
                            // below: the chain ends without broadcasting or reposting.
                            if (interval <= 0) return
                            sendBroadcastAction(KeepAliveReceiver.ACTION_KEEPLIVE_START)

                            handler?.sendEmptyMessageDelayed(KEEP_ALIVE_MSG, interval * 1000L)

                        }
                    }
                }
            }
            //发送延迟消息，
            if (handler?.hasMessages(KEEP_ALIVE_MSG) == false) {
                handler?.sendEmptyMessageDelayed(KEEP_ALIVE_MSG, interval * 1000L)
            }

        } catch (e: Exception) {
          e.printStackTrace()
        }
    }

    fun stopKeepAlive() {
        try {
            // Lives in the companion, so while it is set every startKeepAlive call only clears
            // ticks and returns.
            stopped = true
            if (handler != null) {
                handler!!.removeMessages(KEEP_ALIVE_MSG)
            }
        } catch (e: Exception) {
        }
    }
}
