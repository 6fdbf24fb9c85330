/*
 * Holds the texts and hex colour strings for a two-button prompt, with a default for every field.
 */
package com.cyralin.weatherexpress.weather.net.bean

data class WindowHintData (
    var title:String = "抱歉",
    var content: String = "您需要同意服务协议与隐私政策条款的情况下，方可继续使用本产品。",
    var cancel: String = "再想想",
    var agree: String = "同意进入",
    var cancel_color: String = "#333333",
    var agree_color: String = "#379bff"
)
