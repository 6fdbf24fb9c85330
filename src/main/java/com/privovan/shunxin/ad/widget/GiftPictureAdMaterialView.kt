/*
 * Shows a gift-dialog ad. loadGiftMaterial checks the global and per-slot ad switches, then asks
 * the ad SDK for an embedded material as wide as the screen. On success it renders that material
 * into the given ExtAdMaterialView and passes it to setAdInfo. For material types 2, 3 and 4,
 * setAdInfo draws a blurred copy of the first image and lets the remote control config decide
 * whether the ad info block shows.
 */
package com.privovan.shunxin.ad.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.wss.bbb.e.WSSAdSdk
import com.wss.bbb.e.display.MaterialViewSpec
import com.wss.bbb.e.display.WssRenderUtils
import com.wss.bbb.e.mediation.api.AdvMediationListener
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError
import com.wss.bbb.e.mediation.source.SceneInfo
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.ControlBean

import appkit.weather.core.common.ext.AppStateHelper
import app.common.library.utils.ScreenUtils
import appkit.weather.core.common.ext.getControlConfig
import appkit.weather.core.common.ext.shouldShowAdByKey
import app.common.base.ext.listOrEmpty
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.countDifferenceInList as countDifferenceAlt
import jp.wasabeef.glide.transformations.BlurTransformation

import java.lang.ref.WeakReference

/**
 * 礼包弹窗广告view
 */
open class GiftPictureAdMaterialView : ExtAdMaterialView {
    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * The other two constructors chain here, so XML attributes are always read once, after the
     * superclass constructor has run.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(attrs)
    }

    /**
     * 根据控制配置显示或隐藏广告信息
     */
    private fun updateAdInfoVisibility() =runSafely {
        // 获取控制配置
        val controlConfig = getControlConfig()
        
        // 检查gdtyszc字段，1-显示，其他-隐藏
        val swtichAll = controlConfig.swtich_all
        // A null switch list gives a null value, which hides the info block. When the check
        // passes, the first entry is used; otherwise a newly constructed bean is consulted.
        val gdtyszc = swtichAll?.let {
            val bean = if (it.listOrEmpty().isNotEmpty() && it.countDifferenceAlt() >= 0) {
                it[0]
            } else {
                ControlBean.SwtichAllBean::class.java.newInstance()
            }
            bean?.gdtyszc
        }
        
        // Only the exact string "1" shows rl_ad_info; any other value, null included, hides it
        // with GONE so it takes no space.
        if (gdtyszc == "1") {
            // 显示广告基本信息
            findViewById<RelativeLayout>(R.id.rl_ad_info)?.visibility = View.VISIBLE
        } else {
            // 隐藏广告基本信息
            findViewById<RelativeLayout>(R.id.rl_ad_info)?.visibility = View.GONE
        }
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ad_styleable)
        // -1 marks "not set": when the first styleable attribute is absent, no background is
        // applied.
        val backgroundResId = typedArray.getResourceId(0, -1)
        typedArray.recycle()

        if (backgroundResId != -1) {
            setBackgroundView(backgroundResId)
        }
    }


    override fun getCloseView(): View {
        return findViewById<View>(R.id.big_picture_ad_close)
    }

    override fun setAdInfo(adInfo: IEmbeddedMaterial) {
        super.setAdInfo(adInfo)
        try {
            if (adInfo.materialType==2||adInfo.materialType==3||adInfo.materialType==4){
                val imageUrls = adInfo.imageList
                if (imageUrls != null&&imageUrls.isNotEmpty()) {
                    //加载图片
                    val url = adInfo.imageList?.get(0)?.url?:""
                    // With an empty first URL neither the blur nor the info-visibility update
                    // runs, so rl_ad_info keeps the visibility the layout gave it.
                    if (!TextUtils.isEmpty(url)){
                        //模糊背景

                        val blurBg = findViewById<View>(R.id.blur_bg) as ImageView
                        blurBg.setBackgroundColor(Color.parseColor("#1a000000"))
                        //模糊图片
                        val blurView = findViewById<ImageView>(R.id.blurView)
                        // The image is downsampled by 8, blurred with radius 25 and loaded into
                        // blurView.
                        Glide.with(context)
                                .load(url)
                                .apply(RequestOptions.bitmapTransform(BlurTransformation(25,8)))
                                .into(blurView)


                        //更新广告信息显示状态
                        updateAdInfoVisibility()
                    }

                }
            }
        }catch (e:Exception){
            // Any exception from lookup, casting or loading is printed and swallowed, leaving the
            // superclass state already applied.
            e.printStackTrace()
        }
    }
    //定义一个设置背景的方法传递图片的id
    fun setBackgroundView(bg:Int){
        findViewById<View>(R.id.lin_bg)?.setBackgroundResource(bg)
    }
    //定义一个设置字体颜色的方法传递颜色值
    fun setTextColorView(color:Int){
        findViewById<TextView>(R.id.adv_title_view)?.setTextColor(color)
    }
    //根据传入的逻辑进行展示view
    fun loadGiftMaterial(
        pgType: String, gameType: String, adView: ExtAdMaterialView,
        activity: Activity?
    ){
        // With ads disabled globally the method returns before touching adView, so its visibility
        // stays as it was.
        if (!AppStateHelper.isAdEnabled()) {
            return
        }

        //广告位未开启时隐藏view，不加载广告
        if (shouldShowAdByKey(pgType)) {
        } else {
            adView.setVisibleOrGone(false)
            return
        }

        // The callback captures only a weak reference, so a pending load does not keep the
        // activity reachable.
        val activityRef: WeakReference<Activity?> = WeakReference<Activity?>(activity)
        val mgr = WSSAdSdk.getAdManager()
        val info = SceneInfo().apply {
            this.pgtype = pgType
            this.slotWidth = ScreenUtils.getScreenWidth()
            addExtraParameter("gametype", gameType)
        }
        mgr.loadEmbeddedMaterial(info, object : AdvMediationListener<IEmbeddedMaterial> {
            override fun onLoad(embeddedMaterial: IEmbeddedMaterial?): Boolean {

                // When the activity is gone or no material arrived, this returns false without
                // rendering and leaves adView's visibility unchanged.
                if (!AppStateHelper.isActivityAlive(activityRef.get()) || embeddedMaterial == null) {
                    return false
                }

                val viewSpec = MaterialViewSpec().apply {
                    context = activityRef.get()
                    //图片
                    mSupportStyles = intArrayOf(1)
                    // Scale type 1 is used when the material has no icon URL, and 0 when it has
                    // one.
                    scaleType = if (embeddedMaterial.iconUrl.isNullOrEmpty()) 1 else 0
                }

                adView.setVisibleOrGone(true)

                //绑定广告数据
                WssRenderUtils.render(
                    adView,
                    embeddedMaterial,
                    viewSpec,
                    null
                )
                //设置数据
                adView.setAdInfo(embeddedMaterial)

                return true
            }

            override fun onError(p0: LoadMaterialError?) {
                adView.setVisibleOrGone(false)
            }
        })

    }

     override fun getLayoutId(): Int {
        return R.layout.adv_material_view_dialog_gift
    }
}
