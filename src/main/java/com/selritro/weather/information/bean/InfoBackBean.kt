/*
 * Carries one mutable isBack flag, false until a caller sets it.
 */
package com.selritro.weather.information.bean

class InfoBackBean {
    var isBack=false//面板面板返回

}
