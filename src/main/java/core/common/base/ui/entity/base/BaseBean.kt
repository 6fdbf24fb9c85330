/*
 * Holds the shared fields of a city entry; each field starts as an empty string but may be set to
 * null.
 */
package core.common.base.ui.entity.base

/**
 * 城市条目的共同字段（城市库 CITY 表的一行）：区域编码，地点、所属城市与省份的名称。
 * SearchResultBean 在此之上加搜索结果自己的字段。
 */
open class BaseBean {
    var code: String? = ""
    var name_cn: String? = ""
    var name_search_cn: String? = ""
    var district_cn: String? = ""
    var district_search_cn: String? = ""
    var prov_cn: String? = ""
}
