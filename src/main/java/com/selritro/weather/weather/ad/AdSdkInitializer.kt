/*
 * Starts every ad SDK from one call that takes the Application. Each network SDK is started first
 * with its id from AdConstant. Then the mediation layer is built from client providers and
 * AppConfig.config() and handed to MediationManager.init. The mediation object is fetched only
 * after that, passed through a series of registrars, and ad preloading runs last.
 */
package com.selritro.weather.weather.ad

import android.app.Application

import com.qq.e.comm.managers.GDTADManager
import com.selritro.weather.weather.app.AppConfig
import com.selritro.weather.weather.ad.configs.ClientDefaultConfigProvider
import com.selritro.weather.weather.ad.configs.ClientHostLinks
import com.selritro.weather.weather.ad.configs.ClientOk3Stack
import com.selritro.weather.weather.ad.csj.CSJAdManagerHolder
import com.selritro.weather.weather.ad.csj.CSJManagerProvider
import com.selritro.weather.weather.ad.image.ClientImageLoader
import com.selritro.weather.weather.ad.ks.KSAdSDKInitHelper
import com.selritro.weather.weather.ad.params.ClientCustomParams
import com.selritro.weather.weather.ad.providers.ClientXMVideoViewSupplier
import com.fenvenex.shadow.mediation.MediationManager
import com.fenvenex.shadow.mediation.SdkConfig
import com.fenvenex.shadow.branch.adapter.base.BaseRegistrar
import com.fenvenex.shadow.branch.adapter.provider.ProviderRegistrar
import com.fenvenex.shadow.branch.adapter.csj.CsjRegistrar
import com.fenvenex.shadow.branch.adapter.draw.DrawRegistrar
import com.fenvenex.shadow.branch.adapter.entry.EntryRegistrar
import com.fenvenex.shadow.branch.adapter.supplier.SupplierRegistrar
import com.fenvenex.xm.XmConfig

object AdSdkInitializer {

    /**
     * Each step is a direct call made in sequence, so an exception in one network's init stops
     * every later step, including mediation setup and preloading.
     */
    fun init(app: Application) {

        //GDT
        GDTADManager.getInstance().initWith(app, AdConstant.GDT_APP_ID)
        //头条ad
        CSJAdManagerHolder.init(app, AdConstant.CSJ_APP_ID, AdConstant.APP_NAME)
        //快手ad
        KSAdSDKInitHelper.initSDK(app, AdConstant.APP_NAME, AdConstant.KS_APP_ID)
        //百度ad
        BDAdSdkInitHelper.init(app, AdConstant.BD_APP_ID)
        //聚合ad
        JuHeAdSDKInitHelper.initSDK(app, AdConstant.APP_NAME)

        //以下是聚合包的代码
        val paramsProvider = ClientCustomParams()
        // These client objects supply the params, HTTP stack, image loader, slot configs and host
        // links wired into SdkConfig below; configProvider turns each pgtype into its network slot
        // ids.
        val ok3StackProvider = ClientOk3Stack()
        val imageLoader = ClientImageLoader()
        val configProvider = ClientDefaultConfigProvider()
        val hostLinksProvider = ClientHostLinks()

        val sdkConfig = SdkConfig.SdkBuilder()
                .application(app)
                .setImageLoader(imageLoader)
                .setCustomParams(paramsProvider)
                .setConfigProvider(configProvider)
                .setHttpStack(ok3StackProvider)
                .setHostLinks(hostLinksProvider)
                .setConfig(AppConfig.config())
                .build()
        // getMediation is called only after this, so the registrars below receive the mediation
        // object once sdkConfig is in place.
        MediationManager.init(sdkConfig)

        //配置广告位
        val config = MediationManager.getMediation()
        // Every registrar adds to the same mediation object; CSJ appears both directly and through
        // ProviderRegistrar with a CSJManagerProvider.
        CsjRegistrar.register(config)
        ProviderRegistrar.register(config, CSJManagerProvider())
        EntryRegistrar.register(config)
        DrawRegistrar.register(config)
        BaseRegistrar.register(config)

        // The XM config carries only the client video-view supplier and is attached last.
        val xmVideoViewSupplier = ClientXMVideoViewSupplier()
        val xmConfig = XmConfig.XmBuilder()
                .setSupplier(xmVideoViewSupplier)
                .build()
        SupplierRegistrar.register(config, xmConfig)

        //预请求一些广告
        AdUtils.loadPreAd()
    }


}
