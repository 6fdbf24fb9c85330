package app.core.common.module.city.db

import androidx.room.ColumnInfo

/**
 * One CITY row as CityDao returns it: the columns the city screens read. A row is a place
 * (NAME_*) in its prefecture-level city (DISTRICT_*) and province (PROV_*); CODE is the region
 * code the weather requests take.
 */
class CityInfo {
    @ColumnInfo(name = "CODE")
    var code: String? = null

    @ColumnInfo(name = "NAME_CN")
    var name_cn: String? = null

    @ColumnInfo(name = "NAME_EN")
    var name_en: String? = null

    @ColumnInfo(name = "NAME_SEARCH_CN")
    var name_search_cn: String? = null

    @ColumnInfo(name = "DISTRICT_CN")
    var district_cn: String? = null

    @ColumnInfo(name = "DISTRICT_SEARCH_CN")
    var district_search_cn: String? = null

    @ColumnInfo(name = "PROV_CN")
    var prov_cn: String? = null

    @ColumnInfo(name = "PROVCN_SEARCH_CN")
    var prov_search_cn: String? = null

    @ColumnInfo(name = "LNG")
    var lng: String? = null

    @ColumnInfo(name = "LAT")
    var lat: String? = null
}
