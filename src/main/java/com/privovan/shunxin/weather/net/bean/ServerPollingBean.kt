/*
 * Models a polling response as a chain of nested objects: the top level carries ret and msg, and
 * the data goes down through DataBeanTemp and ConfigCollection to a keep-alive switch and its list
 * of KeepLiveInfo time settings. Every nested link is nullable and starts as null.
 */
package com.privovan.shunxin.weather.net.bean

class ServerPollingBean {
    //轮询需要的功能
    var ret: Int = 0
    var msg: String = ""
    var data: DataBean? = null

    //保活需要的功能
    class DataBean {
        var code: Int = -1
        var msg: String = ""
        var data: DataBeanTemp? = null

    }

    class DataBeanTemp {
        var server_time: Int = 0
        var items: ConfigCollection? = null
        /**
         * The interval is held as a string, "30" unless the response sets it.
         */
        var pull_interval: String = "30"
    }

    class ConfigCollection {
        var live: KeepLiveConfig? = null
    }

    class KeepLiveConfig {
        var sw: String? = ""
        var info: MutableList<KeepLiveInfo>? = null

        fun isEnable(): Boolean {
            // The literal comes first, so a null sw just gives false; only the exact lowercase
            // "on" enables it.
            return "on" == sw
        }
    }

    class KeepLiveInfo {
        var new_install_start: String = ""
        var new_install_end: String = ""
        var first_show_hours: String = ""
    }
}
