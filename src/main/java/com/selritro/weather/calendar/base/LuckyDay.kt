/*
 * Defines the items and groups for picking lucky days. Each group holds its list of named items
 * and whether it is expanded, and LuckyDayData supplies the fixed item lists for each category.
 */
package com.selritro.weather.calendar.base

/** 择吉日的一个事项 */
class LuckyDayItem(@JvmField val name: String)

/** 择吉日的一组事项：type 为宜或忌，iconRes 依次为宜、忌的图标 */
class LuckyDayGroup(val type: String, val groupName: String, val luckyDays: List<LuckyDayItem>, val iconRes: IntArray) {
    /**
     * Expanded state of the group in its list; every group starts collapsed.
     */
    var isOpen = false
}

/** 择吉日各组的事项（黄历的宜忌用语） */
object LuckyDayData {
    /**
     * Wraps each name in a LuckyDayItem, keeping the given order.
     */
    private fun items(vararg names: String) = names.map { LuckyDayItem(it) }
    val hotItems = items("嫁娶", "入宅", "移徙", "出行", "开市", "安葬", "动土", "祭祀", "订盟", "纳采", "求嗣", "理发")
    val lifeItems = items("嫁娶", "纳采", "订盟", "出行", "沐浴", "理发", "求医", "会亲友", "入学", "解除", "扫舍", "治病")
    val businessItems = items("开市", "交易", "立券", "纳财", "开仓", "出货财", "置产", "挂匾", "栽种", "牧养")
    val buildItems = items("动土", "修造", "上梁", "竖柱", "开柱眼", "起基", "盖屋", "安门", "入宅", "移徙", "安床", "作灶", "破土")
    val sacrificeItems = items("祭祀", "祈福", "求嗣", "斋醮", "开光", "塑绘", "安葬", "启钻", "入殓", "除服", "成服", "谢土")
}
