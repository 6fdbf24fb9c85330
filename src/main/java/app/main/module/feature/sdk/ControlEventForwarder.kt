package app.main.module.feature.sdk

import app.base.api.control.ControlEventListener
import appkit.weather.core.common.ext.reportActivity

/**
 * 说明：
 * 接收控制事件并转发上报
 */
class ControlEventForwarder : ControlEventListener {
    override fun onControlEvent(
        actentryid: String?,
        entrytype: String?,
        actid: String?,
        subactid: String?,
        materialid: String?,
        type: String?
    ) {
        // A null argument becomes the text "null" here, so reportActivity never receives null.
        reportActivity(actentryid.toString(), entrytype.toString(), actid.toString(), subactid.toString(), materialid.toString(), type.toString())
    }
}
