@file:JvmName("ServiceRegistry")

package app.main.ui.weather.di

import Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.Iu4e28LLL
import Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.u4e28Liu4e28u4e28Ilu4e28_2
import Iu4e28Ill.iLlu4e28u4e281.selnoTo.II丨
import app.feature.main.core.speech.WidgetGuideManager
import app.feature.main.core.speech.SpeechHelper
import app.feature.main.core.speech.WeatherPushHelper
import app.feature.main.core.speech.SplashPermissionFlow
import app.main.ui.calendar.viewmodel.CalendarViewModel
import app.main.ui.calendar.viewmodel.AlmanacViewModel
import app.feature.main.core.speech.ForecastViewModel
import app.feature.main.core.speech.WeatherMapViewModel
import app.feature.main.core.speech.AirRankViewModel
import app.feature.main.core.speech.FactoryProvider
import app.main.ui.weather.viewmodel.DataStore
import app.common.base.viewmodel.ApiViewModel
import app.feature.main.core.speech.LoggerProvider
import app.feature.main.core.speech.AirImageViewModel
import app.feature.main.core.speech.FortyCalendarViewModel
import kotlin.reflect.KClass

/**
 * The container is a top-level val, so every registration below runs once, when the
 * ServiceRegistry file class is first loaded.
 */
val container: Iu4e28LLL = II丨 {
    // These five vars are shared by every entry. Each block below reassigns all of them before
    // building bind, so no setting carries over from the entry above. A new entry must do the
    // same.
    var definition = LiI丨丨i(false)
    // LLILlI() is called again for each entry rather than one result being reused.
    var qualifier = LLILlI()
    // Every entry in this file uses Factory as its kind.
    var kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    // No extra types are passed for any entry, so each one is registered only under the class
    // given to bind.
    var secondaryTypes: List<KClass<*>> = emptyList()
    // The arguments are, in order: qualifier, the registered class, null, a lambda that calls the
    // no-argument constructor, kind, secondaryTypes and definition. The lambda builds a new object
    // each time it runs. Any class registered here therefore needs a constructor that takes no
    // arguments.
    var bind: Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL<*> = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(
        qualifier, WidgetGuideManager::class, null, { WidgetGuideManager() },
        kind, secondaryTypes, definition)
    // The finished bind is handed to I丨LLL along with a fresh iiLlii1丨i() result. Every entry
    // makes this call before the II丨 call below.
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    // II丨 receives the same bind object just passed above, not a copy built again.
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 语音工具
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, SpeechHelper::class, null, { SpeechHelper() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 天气推送
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, WeatherPushHelper::class, null, { WeatherPushHelper() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 权限流程
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, SplashPermissionFlow::class, null, { SplashPermissionFlow() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 日历 ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, CalendarViewModel::class, null, { CalendarViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 黄历 ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, AlmanacViewModel::class, null, { AlmanacViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 预报 ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, ForecastViewModel::class, null, { ForecastViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 天气 ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, WeatherMapViewModel::class, null, { WeatherMapViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 空气质量排名 ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, AirRankViewModel::class, null, { AirRankViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // This entry has no label but follows the same shape: reset all five vars, build bind, then
    // make both calls.
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, FactoryProvider::class, null, { FactoryProvider() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    // The DataStore entry is built the same way as the others, with a new qualifier, Factory kind
    // and no secondary types.
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, DataStore::class, null, { DataStore() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // API ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, ApiViewModel::class, null, { ApiViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 应用日志管理器
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, LoggerProvider::class, null, { LoggerProvider() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 空气图片 ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, AirImageViewModel::class, null, { AirImageViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)

    // 四十日历 ViewModel
    definition = LiI丨丨i(false)
    qualifier = LLILlI()
    kind = u4e28Liu4e28u4e28Ilu4e28_2.Factory
    secondaryTypes = emptyList()
    // This is the last entry. Later entries must keep the same reset, build and call order.
    bind = Iu4e28Ill.iLlu4e28u4e281.iiI.iLlu4e28u4e281.Iu4e28LLL(qualifier, FortyCalendarViewModel::class, null, { FortyCalendarViewModel() }, kind, secondaryTypes, definition)
    Iu4e28Ill.iLlu4e28u4e281.iiI.Iu4e28Ill.I丨LLL(iiLlii1丨i(), bind)
    Iu4e28Ill.iLlu4e28u4e281.IIu4e28.IIu4e28.LLILlI.II丨(bind)
}
