/*
 * Provides one Room database holding CityDbBean rows. It is built on first use under a lock and
 * seeded from a bundled asset file, and callers reach its DAO through getDao without touching the
 * database instance directly.
 */
package com.cyralin.weatherexpress.weather.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.weatherexpress.weather.db.data.CityDbBean
import com.cyralin.weatherexpress.weather.db.data.WeatherDao

@Database(entities = [CityDbBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * Volatile lets the unlocked null check see an instance that another thread has already
         * published.
         */
        @Volatile
        private var instance: AppDatabase? = null
        private fun getDatabase(): AppDatabase {
            if (instance == null) {
                synchronized(AppDatabase::class.java) {
                    if (instance == null) {
                        // Prepopulated from the database bundled in the assets
                        instance =  Room.databaseBuilder(AppContext.context, AppDatabase::class.java, "weather").createFromAsset("cbcaiyun.db").build()
                    }
                }
            }
            return instance!!
        }

        fun getDao() = getDatabase().weatherDao()

    }


    abstract fun weatherDao(): WeatherDao

}
