package weatherapp.main.core.base.config

/**
 * 弹窗展示记录的存储键。
 */
object PrefKeys {
    /** 存储权限说明弹窗上次展示时间 */
    fun storageDialogShowTimeKey(): String = "storage_dialog_show_time"

    /** 存储权限说明弹窗累计展示次数 */
    fun storageDialogShowCountKey(): String = "storage_dialog_show_count"

    /** 隐私提示弹窗里点了“同意并继续”：与隐私政策的同意是同一个值 */
    val windowHintAgreed = AdConfigHolder.ConfigKeys.policyKey()
}
