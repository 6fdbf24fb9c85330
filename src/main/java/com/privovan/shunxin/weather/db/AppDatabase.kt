/*
 * Lazily builds one Room database for City rows, seeded from a bundled asset file, and hands out
 * its DAO through companion properties. Every access to dao, database or cityDao goes through
 * getDatabase, whose double-checked lock on the class object lets concurrent first callers create
 * only one instance.
 */
package com.privovan.shunxin.weather.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.common.library.utils.AppContext
import app.core.common.module.city.db.City
import app.core.common.module.city.db.CityDao

@Database(entities = [City::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dao(): CityDao

    companion object {
        /**
         * Volatile makes a finished instance written inside the lock visible to readers on the
         * unlocked first check.
         */
        @Volatile
        private var instance: AppDatabase? = null
        val dao: CityDao
            get() = getDatabase().dao()
        val database: AppDatabase
            get() = getDatabase()

        fun cityDao(): CityDao = dao

        @JvmName("openDatabase") // getDatabase() is the JVM name of the database property's getter
        private fun getDatabase(): AppDatabase {
            if (instance == null) {
                synchronized(AppDatabase::class.java) {
                    // Rechecked under the lock because a second thread may have built the database
                    // while this one waited.
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            AppContext.getApplication(),
                            AppDatabase::class.java,
                            "weather"
                        ).createFromAsset("cbcaiyun.db").build()
                    }
                }
            }
            return instance!!
        }
    }
}
