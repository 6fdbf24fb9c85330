/*
 * Room database for the almanac data, with one DAO accessor per entity and a single lazily built
 * instance shared by the process. The first getDatabase call builds it from the bundled
 * calendar1.db asset into a database named calendar12.db, and later calls return that same
 * instance. The two helper accessors go through getDatabase.
 */
package com.selritro.weather.calendar.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.melrivik.baselibrary.utils.AppContextHolder

/**
 * Room checks the asset's schema against these entities, so the prepackaged file has to match them
 * at version 1.
 */
@Database(entities = [(YJData::class), (Advices::class),(IndexTable::class), (Explain::class), (DetailHuangLi::class)], version = 1, exportSchema = false)
abstract class CalendarDatabase : RoomDatabase() {
    abstract fun getYJDataDao(): YJDataDao
    abstract fun getAdvicesDao(): AdvicesDao
    abstract fun getIndexTableDao(): IndexTableDao
    abstract fun getExplainDao(): ExplainDao
    abstract fun getDetailHuangLiDao(): DetailHuangLiDao

    companion object {
        /**
         * Volatile lets threads that skip the lock see a fully built instance.
         */
        @Volatile
        private var instance: CalendarDatabase? = null

        fun getDatabase(): CalendarDatabase {
            // Multiple threads can ask for the database at the same time, ensure we only initialize
            // it once by using synchronized
            if (null == instance) {
                synchronized(CalendarDatabase::class.java) {
                    // Second check stops two threads that both passed the outer check from
                    // building the database twice.
                    if (null == instance) {
                        instance = Room.databaseBuilder(
                                AppContextHolder.Companion.getContext(),
                                CalendarDatabase::class.java,
                                "calendar12.db"
                        ).createFromAsset("calendar1.db").build()
                    }
                }
            }
            // Non-null here because the branch above assigned it if it was still missing.
            return instance!!
        }

        fun getYJDataDaoOfDatabase(): YJDataDao {
            return getDatabase().getYJDataDao()
        }

        /**
         * 获取IndexTable的Dao
         */
        fun getIndexTableDaoOfDatabase():IndexTableDao{
            return getDatabase().getIndexTableDao()
        }
    }

}
