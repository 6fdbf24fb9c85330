/*
 * Holds the display data for one toolbox entry (icon resource, title, sort index and red-dot flag)
 * alongside integer type codes for the tool kinds.
 */
package app.feature.main.home.tools

class ToolboxItem {

    var iconRes = 0
    var title: String? = ""
    var sortIndex = -1
    var showRedPoint: Boolean = false
    companion object {
        const val TYPE_AIR_MAP = 0
        const val TYPE_TYPHOON = 1
        const val TYPE_WEATHER_MAP = 2
        const val TYPE_AIR_RANK = 3
        const val TYPE_FIFTEEN_DAY = 4
        const val TYPE_PUSH = 5
        const val TYPE_WIDGET = 6
    }
}
