/*
 * Brings up the ad SDKs and the mediation layer once at app start. GDT and CSJ are initialized
 * directly first. Mediation is then built with client-side image loading, custom params, default
 * slot configs, HTTP stack, host links and the channel info. Finally GDT, CSJ and XM sources are
 * installed on the manager that Mediation returns.
 */
package com.cyralin.weatherexpress.weather.ad

import android.app.Application

import com.qq.e.comm.managers.GDTADManager
import com.cyralin.weatherexpress.weather.ad.configs.ClientDefaultConfigProvider
import com.cyralin.weatherexpress.weather.ad.configs.ClientHostLinks
import com.cyralin.weatherexpress.weather.ad.configs.ClientOk3Stack
import com.cyralin.weatherexpress.weather.ad.csj.CSJAdManagerHolder
import com.cyralin.weatherexpress.weather.ad.csj.CSJManagerProvider
import com.cyralin.weatherexpress.weather.ad.image.ClientImageLoader
import com.cyralin.weatherexpress.weather.ad.params.ClientCustomParams
import com.cyralin.weatherexpress.weather.ad.providers.ClientXMVideoViewSupplier
import com.cyralin.weatherexpress.weather.config.AppConfig
import com.fenvenex.shadow.branch.source.csj.CsjSource
import com.fenvenex.shadow.branch.source.gdt.GdtSource
import com.fenvenex.shadow.branch.source.xm.XmSource
import com.fenvenex.shadow.mediation.Mediation
import com.fenvenex.shadow.mediation.MediationConfig
import com.fenvenex.xm.XMConfig

object AdSdkInitializer {
    /**
     * app is passed through unchanged to every SDK and to the mediation builder, so a null here
     * reaches each of them as null.
     */
    fun init(app: Application?) {
        GDTADManager.getInstance().initWith(app, AdConstant.GDT_APP_ID)
        CSJAdManagerHolder.init(app, AdConstant.CSJ_APP_ID, AdConstant.APP_NAME)

        val builder = MediationConfig.Builder()
                .application(app)
                .imageLoader(ClientImageLoader())
                .customParams(ClientCustomParams())
                .slotConfigProvider(ClientDefaultConfigProvider())
                .httpStack(ClientOk3Stack())
                .hostLinks(ClientHostLinks())
        Mediation.init(builder
                .channelInfo(AppConfig.getChannelInfo()).build()
        )
        // The manager is fetched only after Mediation.init, and the three sources install onto it
        // in the order GDT, CSJ, XM.
        val engine = Mediation.getManager()

        GdtSource.install(engine)

        CsjSource.install(engine, CSJManagerProvider())

        val config: XMConfig = XMConfig.Builder()
                .videoViewSupplier(ClientXMVideoViewSupplier())
                .build()

        // 全局配置
        XmSource.install(engine, config)
    }
}
