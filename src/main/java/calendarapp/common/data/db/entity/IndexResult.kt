package calendarapp.common.data.db.entity

/**
 * 宜忌查询结果：suit 为当日所宜，avoid 为当日所忌（以空格分隔的事项）
 */
class IndexResult(
    var suit: String? = null,
    var avoid: String? = null
)
