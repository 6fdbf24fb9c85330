/*
 * Wraps one mutable isTop flag, false until set by a caller.
 */
package com.selritro.weather.information.bean

class MainTabBar {
    var isTop=false//资讯已经回到顶部了

}
