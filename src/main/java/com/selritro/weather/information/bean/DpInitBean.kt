/*
 * Holds one mutable success flag, which starts out false.
 */
package com.selritro.weather.information.bean

class DpInitBean {
    //上报成功状态
    var success:Boolean = false
}
