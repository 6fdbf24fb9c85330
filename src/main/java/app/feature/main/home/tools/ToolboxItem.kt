package app.feature.main.home.tools

/**
 * sortIndex stays -1 until assigned; title may be null and is shown as-is.
 */
class SunTimeHelper {

    var iconRes = 0
    var title: String? = ""
    var sortIndex = -1
    var showRedPoint: Boolean = false
    companion object {
        const val STATE_0 = 0
        const val STATE_1 = 1
        const val STATE_2 = 2
        const val STATE_3 = 3
        const val STATE_4 = 4
        const val STATE_5 = 5
        const val STATE_6 = 6
    }
}
