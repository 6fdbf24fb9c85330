/*
 * Holds a single success flag, false until a caller sets it.
 */
package com.cyralin.weatherexpress.information.bean

class DpInitBean {
    var success : Boolean = false
}
