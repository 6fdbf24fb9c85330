package com.privovan.shunxin.calendar.db

/**
 * 日历数据入口。
 *
 * The program filled these tables from a bundled calendar.db asset that is not in the tree, so
 * the DAOs answer the same queries by computing the rows with cn.6tail:lunar.
 */
class CalendarDatabase {

    companion object {
        private val indexTableDao = IndexTableDao()
        private val indexResultDao = IndexResultDao()
        private val dateEntryDao = DateEntryDao()
        private val advicesDao = AdvicesDao()

        fun indexTableDao(): IndexTableDao = indexTableDao

        fun indexResultDao(): IndexResultDao = indexResultDao

        fun dateEntryDao(): DateEntryDao = dateEntryDao

        fun advicesDao(): AdvicesDao = advicesDao
    }
}
