/*
 * Wraps one mutable isTop flag that defaults to false.
 */
package com.selritro.weather.information.bean

class InfoTopBar {
    var isTop=false//资讯已经回到顶部了

}
