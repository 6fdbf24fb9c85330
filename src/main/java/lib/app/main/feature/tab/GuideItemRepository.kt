/*
 * Builds the home tab list from a fixed table of ids, titles and Fragment class names. Each read
 * of items resolves every name by reflection, keeping table order. Entries are dropped when the
 * class cannot be loaded, is not a concrete Fragment, or has no no-argument constructor.
 */
package lib.app.main.feature.tab

import android.util.Log
import androidx.fragment.app.Fragment
import ext.common.app.base.bottom.BottomBarItem
import java.lang.reflect.Modifier

/**
 * 首页标签列表：按默认顺序列出各标签。
 * 页面类按类名查找，还没有进入构建的页面（类不存在、不是 Fragment 或没有无参构造）不列出，
 * 所以列表可能比默认的少，甚至为空。
 */
class GuideItemRepository private constructor() {

    /** 当前可用的标签项；每次读取都新建列表和各项 */
    val items: List<GuideItem>
        get() = DEFAULT_TABS.mapNotNull { it.toItem() }

    /**
     * Table row; toItem gives a GuideItem only when its class resolves, and otherwise returns
     * null, which mapNotNull drops.
     */
    private class Tab(
        val id: String,
        val title: String,
        val fragmentClassName: String,
        val tabType: Int = BottomBarItem.TYPE_NORMAL
    ) {
        fun toItem(): GuideItem? {
            val fragmentClass = findFragmentClass(fragmentClassName) ?: return null
            return GuideItem(id, title, fragmentClass, tabType)
        }
    }

    companion object {
        private const val TAG = "GuideItemRepository"

        const val TAB_WEATHER = "tab_weather"
        const val TAB_CALENDAR = "tab_calander"
        const val TAB_STREAM = "tab_stream"
        const val TAB_VIDEO = "tab_video"
        const val TAB_TOOLBOX = "tab_tool"
        const val TAB_SETTING = "tab_setting"

        /** 默认标签：命令、标题、页面类名 */
        private val DEFAULT_TABS = listOf(
            Tab(TAB_WEATHER, "天气", "app.client.main.weather.fragment.WeatherFragment", BottomBarItem.TYPE_HOME),
            Tab(TAB_CALENDAR, "日历", "app.feature.main.home.tools.CalendarWeatherFragment"),
            Tab(TAB_STREAM, "资讯", "com.privovan.shunxin.information.InformationFragment"),
            Tab(TAB_VIDEO, "视频", "app.client.main.weather.fragment.VideoFragment"),
            Tab(TAB_TOOLBOX, "实用", "app.client.main.weather.fragment.ToolboxFragment"),
            Tab(TAB_SETTING, "设置", "app.client.main.weather.fragment.SettingFragment")
        )

        val instance: GuideItemRepository by lazy { GuideItemRepository() }

        /** 类名对应的、可以无参构造的 Fragment 类；没有时为 null */
        private fun findFragmentClass(name: String): Class<out Fragment>? {
            val cls = try {
                // Loads with initialize set to false, so no static initializer of the page class
                // runs here.
                Class.forName(name, false, GuideItemRepository::class.java.classLoader)
            } catch (e: ClassNotFoundException) {
                Log.i(TAG, "页面还没有构建，不列出：$name")
                return null
            } catch (e: LinkageError) {
                Log.w(TAG, "页面类无法加载，不列出：$name", e)
                return null
            }
            // Abstract and non-Fragment classes are skipped, because fragment later calls
            // newInstance on the class.
            if (!Fragment::class.java.isAssignableFrom(cls) || Modifier.isAbstract(cls.modifiers)) return null
            try {
                // Throws when no no-argument constructor is declared; the result is unused, and
                // only the check matters.
                cls.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                return null
            }
            // The unchecked cast is backed by the isAssignableFrom test above.
            @Suppress("UNCHECKED_CAST")
            return cls as Class<out Fragment>
        }
    }
}
