/*
 * Carries one isTop flag, false by default, for callers to set.
 */
package com.cyralin.weatherexpress.information.bean

class InfoTopBar {
    var isTop = false
}
