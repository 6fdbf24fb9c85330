package com.privovan.shunxin.weather.net.bean

/**
 * 风控等级结果：code 为 "1001" 时 data.risk_level 为 PASS / REVIEW / REJECT 之一。
 */
class ATRiskBean {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var risk_level: String? = null
    }
}
