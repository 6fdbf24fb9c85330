/*
 * Builds one Koin module, container, that registers sixteen classes as factories, each created
 * through its no-argument constructor. Every entry follows the same sequence: five vars are set, a
 * BeanDefinition is built from them into bind, and bind is added to the module's definitions. The
 * entries share nothing except those vars. No lambda resolves other dependencies, so the order of
 * the entries does not change how any instance is built.
 */
@file:JvmName("ServiceRegistry")
// The registrations below are the inline expansion of Koin's factory { }: they reach its
// published internals (rootScope, definitions) directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.main.ui.weather.di

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.module.addDefinition
import org.koin.dsl.module
import app.feature.main.core.speech.MainViewModel
import app.feature.main.core.speech.SpeechHelper
import app.feature.main.core.speech.CityListViewModel
import app.feature.main.core.speech.SplashPermissionFlow
import app.main.ui.calendar.viewmodel.CalendarViewModel
import app.main.ui.calendar.viewmodel.AlmanacViewModel
import app.feature.main.core.speech.ForecastViewModel
import app.feature.main.core.speech.WeatherMapViewModel
import app.feature.main.core.speech.AirRankViewModel
import app.feature.main.core.speech.SettingViewModel
import app.main.ui.weather.viewmodel.DataStore
import app.common.base.viewmodel.ApiViewModel
import app.feature.main.core.speech.LoggerProvider
import app.feature.main.core.speech.AirImageViewModel
import app.feature.main.core.speech.FortyCalendarViewModel
import kotlin.reflect.KClass

val container: Module = module {
    // Options(false) is given to every entry. The five vars are reassigned before each
    // BeanDefinition so that no entry inherits settings from the one above. That would start to
    // matter if one entry's values were changed and a later reset were removed.
    var definition = Options(false)
    // rootScope is read again for each entry rather than one result being reused.
    var qualifier = rootScope
    // Kind.Factory makes Koin build a fresh instance on each lookup, so two callers resolving
    // MainViewModel get separate objects, not a shared one.
    var kind = Kind.Factory
    var secondaryTypes: List<KClass<*>> = emptyList()
    // The arguments go in a fixed order: rootScope, the class, null where a name would go, the
    // creating lambda, kind, secondaryTypes and definition. Because secondaryTypes is empty, each
    // entry is found by its own class only, not by a supertype.
    var bind: BeanDefinition<*> = BeanDefinition(
        qualifier, MainViewModel::class, null, { MainViewModel() },
        kind, secondaryTypes, definition)
    // The finished bind is added to this module's definitions. Every entry makes this call.
    definitions.addDefinition(bind)

    // 语音工具
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    // The lambda calls SpeechHelper() with no arguments, so this entry, like all the others here,
    // takes nothing from the container when it is created.
    bind = BeanDefinition(qualifier, SpeechHelper::class, null, { SpeechHelper() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 城市列表 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, CityListViewModel::class, null, { CityListViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 权限流程
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, SplashPermissionFlow::class, null, { SplashPermissionFlow() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 日历 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, CalendarViewModel::class, null, { CalendarViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 黄历 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, AlmanacViewModel::class, null, { AlmanacViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 预报 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, ForecastViewModel::class, null, { ForecastViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 天气 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, WeatherMapViewModel::class, null, { WeatherMapViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 空气质量排名 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, AirRankViewModel::class, null, { AirRankViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // This entry has no label but follows the same shape: reset all five vars, build bind, then
    // add it.
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, SettingViewModel::class, null, { SettingViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    // DataStore is registered as a factory like the rest, so each lookup builds a new DataStore
    // rather than returning one shared across the app.
    bind = BeanDefinition(qualifier, DataStore::class, null, { DataStore() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // API ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    // ApiViewModel comes from a different package than the feature classes but is registered the
    // same way, with rootScope and a no-argument constructor.
    bind = BeanDefinition(qualifier, ApiViewModel::class, null, { ApiViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 应用日志管理器
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, LoggerProvider::class, null, { LoggerProvider() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 空气图片 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, AirImageViewModel::class, null, { AirImageViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 四十日历 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    bind = BeanDefinition(qualifier, FortyCalendarViewModel::class, null, { FortyCalendarViewModel() }, kind, secondaryTypes, definition)
    definitions.addDefinition(bind)

    // 选城市 ViewModel
    definition = Options(false)
    qualifier = rootScope
    kind = Kind.Factory
    secondaryTypes = emptyList()
    // CityViewModel is named by its full package path because it is not among the imports.
    bind = BeanDefinition(qualifier, app.weather.core.feature.viewmodel.CityViewModel::class, null, { app.weather.core.feature.viewmodel.CityViewModel() }, kind, secondaryTypes, definition)
    // Skipping this addDefinition would leave CityViewModel built into bind but never registered,
    // since bind is only a local var and is dropped when the module block ends.
    definitions.addDefinition(bind)
}
