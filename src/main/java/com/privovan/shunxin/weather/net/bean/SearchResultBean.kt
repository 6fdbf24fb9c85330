/*
 * Holds one search result: coordinates, an address, a source type (DB by default) and a style
 * type, on top of BaseBean.
 */
package com.privovan.shunxin.weather.net.bean

import core.common.base.ui.entity.base.BaseBean

class SearchResultBean : BaseBean() {
    var lat: Double? = 0.0
    var lon: Double? = 0.0
    var address: String? = ""
    var type: Int = DB
    /**
     * Starts at -1, which matches none of the companion constants.
     */
    var styleType: Int = -1

    companion object {
        const val DISTRICT = 0
        const val MAP = 1
        const val DB = 2
        /**
         * These values repeat 1 and 2 from MAP and DB, so a bare number does not show which group
         * it came from.
         */
        const val NAME_ADDRESS = 1
        const val DIVIDER_DISTRICT  = 2
        const val DIVIDER_NAME_ADDRESS  = 3
    }
}
