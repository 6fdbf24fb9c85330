package app.main.ui.calendar.viewmodel

/**
 * 一天的黄历：五行、冲煞、值神、建除十二神、吉神宜趋、今日胎神、凶神宜忌、二十八星宿、
 * 彭祖百忌与喜神、福神、财神方位
 */
class AlmanacData(
    var wx: String = "",
    var cs: String = "",
    var zhishen: String = "",
    var jianchu: String = "",
    var jsyq: String = "",
    var taishen: String = "",
    var xsyj: String = "",
    var stars28: String = "",
    var pzbj: String = "",
    var xishen: String = "",
    var fushen: String = "",
    var caishen: String = ""
)
