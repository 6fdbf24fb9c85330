/*
 * Builds one Room database of city rows on first use, seeded from a packaged asset, and hands out
 * its DAO through the companion.
 */
package com.selritro.weather.weather.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.melrivik.baselibrary.utils.AppContextHolder
import com.selritro.weather.weather.db.entity.CityDao
import com.selritro.weather.weather.db.entity.CityEntity

@Database(entities = [CityEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getWeatherDao(): CityDao

    companion object {
        /**
         * Every read calls getOrCreateDatabase, so only the first access pays for building the
         * database.
         */
        val weatherDao: CityDao
            get() =
                getOrCreateDatabase().getWeatherDao()

        @Volatile
        private var mInstance: AppDatabase? = null

        private fun getOrCreateDatabase(): AppDatabase {
            if (mInstance == null) {
                synchronized(AppDatabase::class.java) {
                    // Rechecked under the lock so that two threads which both saw null build only
                    // one database; @Volatile lets them see the assigned instance.
                    if (mInstance == null) {
                        //获取Application句柄进行全局操作
                        mInstance = Room.databaseBuilder<AppDatabase>(
                            AppContextHolder.context, AppDatabase::class.java, "weather"
                        )
                            .createFromAsset("cbcaiyun.db")
                            .build()
                    }
                }
            }
            return mInstance!!
        }
    }
}
