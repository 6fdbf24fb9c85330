/*
 * Room entity for the CITY table, one row per city with English and Chinese names for city,
 * district, province, nation and continent plus coordinates; CityDao searches it through its
 * search columns.
 */
package app.core.common.module.city.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CITY")
class City {
    /**
     * Primary key ID, nullable but defaulting to 0, so a freshly built object carries 0 rather
     * than null.
     */
    @PrimaryKey
    @ColumnInfo(name = "ID")
    var cityId: Int? = 0

    @ColumnInfo(name = "CODE")
    var code: String? = ""

    @ColumnInfo(name = "NAME_EN")
    var nameEn: String? = ""

    @ColumnInfo(name = "NAME_CN")
    var nameCn: String? = ""

    /**
     * This column and DISTRICT_SEARCH_CN and PROVCN_SEARCH_CN are the ones CityDao's LIKE queries
     * match against.
     */
    @ColumnInfo(name = "NAME_SEARCH_CN")
    var nameSearchCn: String? = ""

    @ColumnInfo(name = "DISTRICT_CN")
    var districtCn: String? = ""

    @ColumnInfo(name = "DISTRICT_EN")
    var districtEn: String? = ""

    @ColumnInfo(name = "DISTRICT_SEARCH_CN")
    var districtSearchCn: String? = ""

    @ColumnInfo(name = "PROVCN_SEARCH_CN")
    var provinceSearchCn: String? = ""

    @ColumnInfo(name = "NATION_EN")
    var nationEn: String? = ""

    @ColumnInfo(name = "NATION_CN")
    var nationCn: String? = ""

    @ColumnInfo(name = "PROV_EN")
    var provEn: String? = ""

    @ColumnInfo(name = "PROV_CN")
    var provCn: String? = ""

    @ColumnInfo(name = "CONTINENT_EN")
    var continentEn: String? = ""

    @ColumnInfo(name = "CONTINENT_CN")
    var continentCn: String? = ""

    /**
     * Longitude and latitude are stored as text, so callers parse them before any numeric use.
     */
    @ColumnInfo(name = "LNG")
    var lng: String? = ""

    @ColumnInfo(name = "LAT")
    var lat: String? = ""

}
