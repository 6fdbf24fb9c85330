package com.privovan.shunxin.calendar.db

/**
 * advices 表的一行：某农历月（code，1-12）某日干支（dayGz）的胎神（fetus）、
 * 吉神宜趋（favonian）与凶神宜忌（terrible），各项以空格分隔
 */
class Advices(
    var code: String? = null,
    var dayGz: String? = null,
    var fetus: String? = null,
    var favonian: String? = null,
    var terrible: String? = null
)
