package calendarapp.common.data.db.entity

/**
 * 月份（以寅月为 1）与当日星宿对应的一条记录：星宿吉凶与歌诀
 */
class DateEntry(
    var month: String? = null,
    var constellation: String? = null,
    var luck: String? = null,
    var song: String? = null
)
