package app.main.module.feature.dialog

/** 转盘礼包弹窗的存储键 */
object TurntableKeys {
    /** 转盘礼包弹窗已展示过 */
    fun shownKey(): String = "key_turntable_shown"
}
