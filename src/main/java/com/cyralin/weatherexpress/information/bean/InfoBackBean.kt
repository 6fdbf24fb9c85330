/*
 * Carries one isBack flag, false by default, for callers to set.
 */
package com.cyralin.weatherexpress.information.bean

class InfoBackBean {
    var isBack = false
}
