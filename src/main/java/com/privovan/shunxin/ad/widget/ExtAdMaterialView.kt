/*
 * Abstract view that hosts an embedded ad material and drives its loading, pausing and closing.
 * The show methods store the page type, resume any current material, pass the adLoadable gate,
 * then ask AppStateHelper to load an ad, wrapping the caller's listener so it sees every load,
 * close and error. Attaching registers a lifecycle observer that forwards pause and resume to the
 * material, and detaching removes it and drops the close view, material and listener. setAdInfo
 * wires the close view so a tap hides this view, notifies the stored listener and records the
 * close time for the page type.
 */
package com.privovan.shunxin.ad.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.core.feature.ad.mediation.AdLoadCallback
import app.common.base.ext.getActivity
import app.common.base.ext.stringOrDefault
import app.common.library.utils.AdStateStore
import app.module.main.splash.AppStateHelper
import com.wss.bbb.e.display.BaseMaterialView
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError

/**
 * 自定义AdMaterialView
 */
abstract class ExtAdMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMaterialView(context, attrs, defStyleAttr) {


    /**
     * 页面类型
     */
    private var pageType: String = ""

    /**
     * 广告回调
     */
    private var adListener: AdLoadCallback? = null

    /**
     * 广告物料
     */
    private var adInfo: IEmbeddedMaterial? = null
    private var closeView: View? = null

    override fun getCloseView(): View? = closeView

    open fun setCloseView(closeView: View) {
        this.closeView = closeView
    }


    /**
     * 生命周期监听
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            pauseMaterial()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            resumeMaterial()
        }
    }

    /**
     * 动态注册Lifecycle
     */
    private fun registerLifecycleObserver() {
        // If no lifecycle owner is found in the view tree, nothing is registered and pause and
        // resume must be forwarded by hand.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }

    fun pauseMaterial() {
        adInfo?.onPause()
        adInfo?.pauseVideo()
    }

    fun resumeMaterial() {
        adInfo?.resumeVideo()
        adInfo?.onResume()
    }


    /**
     * One-way gate on loading: a call with nextCanLoad false still loads, but every later show
     * call only resumes the material and returns, e.g. showFeedAd(a, "home", nextCanLoad = false)
     * loads once and a second call loads nothing.
     */
    open var adLoadable  = true


    /**
     * 拉取广告
     *
     * @param activity 页面的activity
     * @param pageType 页面类型
     * @param nextCanLoad 下个页面是否允许请求广告
     * @param listener 广告回调
     */
    open fun showFeedAd(
        activity: Activity?,
        pageType: String?,
        radiusDp: Float = 4f,
        nextCanLoad: Boolean = true,
        listener: AdLoadCallback? = null
    ) {
        this.pageType = stringOrDefault(pageType, "")
        // Runs before the gate, so a blocked call still resumes the material already shown.
        resumeMaterial()
        if (!adLoadable) return
        adLoadable = nextCanLoad
        listener?.let { setAdListener(it) }
        // The wrapper passes each load result to the caller before the base handling, and each
        // close or error after it.
        AppStateHelper.loadAd(this.pageType, activity, this, object : AdLoadCallback() {
            override fun onLoad(embeddedMaterial: IEmbeddedMaterial?): Boolean {
                listener?.onLoad(embeddedMaterial)
                return super.onLoad(embeddedMaterial)
            }

            override fun onAdClose() {
                super.onAdClose()
                listener?.onAdClose()
            }

            override fun onError(error: LoadMaterialError?) {
                super.onError(error)
                listener?.onError(error)
            }
        }, radiusDp)
    }


    /**
     * Skips the adLoadable gate and the listener wrapper, and uses the activity this view belongs
     * to.
     */
    fun loadMaterial(pageType: String) {
        setPageType(pageType)
        AppStateHelper.requestAd(pageType, getActivity(), this)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerLifecycleObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // After detach the view keeps no material or listener, so a re-attached view has nothing
        // to pause or close until setAdInfo runs again.
        closeView = null
        adInfo = null
        adListener = null
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleObserver)
    }

    open fun setAdInfo(adInfo: IEmbeddedMaterial) {
        this.adInfo = adInfo

        // The close view must be set before this call, because setCloseView alone attaches no
        // click handling.
        getCloseView()?.setOnClickListener {
            // 暂时禁止点击，1秒后恢复，防止重复点击
            it.isClickable = false
            // Hides this whole ad view, not only the close button.
            visibility = GONE
            adListener?.onAdClose()
            //记录当前屏幕广告关闭时间
            if (pageType.isNotEmpty()) {
                AdStateStore.lastScreenState.putValue(
                    pageType, System.currentTimeMillis()
                )
            }
            // Re-enables the button after 1000 ms, which blocks repeat taps inside that window.
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    fun setAdListener(listener: AdLoadCallback) {
        adListener = listener
    }

    open fun setPageType(pageType: String) {
        this.pageType = pageType
    }


    /**
     * Same flow as showFeedAd, but also passes a right corner radius, and takes nextCanLoad and
     * listener before the radii.
     */
    open fun showLeftFeedAd(
        activity: Activity?,
        pageType: String?,
        nextCanLoad: Boolean = true,
        listener: AdLoadCallback? = null,
        radiusDp: Float = 4f,
        rightRadiusDp: Float = 4f
    ) {
        this.pageType = stringOrDefault(pageType, "")
        resumeMaterial()
        if (!adLoadable) return
        adLoadable = nextCanLoad
        listener?.let { setAdListener(it) }
        AppStateHelper
            .loadLeftAd(this.pageType, activity, this, object : AdLoadCallback() {
                override fun onLoad(embeddedMaterial: IEmbeddedMaterial?): Boolean {
                    listener?.onLoad(embeddedMaterial)
                    return super.onLoad(embeddedMaterial)
                }

                override fun onAdClose() {
                    super.onAdClose()
                    listener?.onAdClose()
                }

                override fun onError(error: LoadMaterialError?) {
                    super.onError(error)
                    listener?.onError(error)
                }
            }, radiusDp, rightRadiusDp)
    }
}
