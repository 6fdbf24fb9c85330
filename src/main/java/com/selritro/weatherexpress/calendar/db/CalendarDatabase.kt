/*
 * Room database over five entity tables, built once per process from a bundled asset on first
 * request and shared after that; the companion shortcuts fetch DAOs from that shared instance.
 */
package com.selritro.weatherexpress.calendar.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyralin.baselibrary.utils.AppContext

@Database(entities = [AlmanacEntity::class, AlmanacDailyNotes::class, SolarTermEntity::class, AlmanacRecord::class, FestivalEntity::class], version = 16, exportSchema = false)
public abstract class CalendarDatabase : RoomDatabase() {
    public abstract fun getAlmanacDao(): AlmanacDao

    public abstract fun getHolidayDao(): HolidayDao

    public abstract fun getLuckyDayDao(): LuckyDayDao

    public abstract fun getSolarTermDao(): SolarTermDao

    public abstract fun getFestivalDao(): FestivalDao

    companion object {
        @Volatile
        private var INSTANCE: CalendarDatabase? = null

        fun getDatabase(): CalendarDatabase {

            if (INSTANCE == null) {
                // Double-checked locking: the second null test inside the lock stops two threads
                // that both saw null from each building a database, and @Volatile makes the
                // finished instance visible to other threads.
                synchronized(CalendarDatabase::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(
                                AppContext.getContext(),
                                CalendarDatabase::class.java, "calendar11.db")
                                .createFromAsset("calendar.db")
                                .build()
                    }
                }
            }
            return INSTANCE!!
        }

        fun getAlmanacDao(): AlmanacDao{
            return  getDatabase().getAlmanacDao()
        }

        fun getLuckyDayDao(): LuckyDayDao{
            return  getDatabase().getLuckyDayDao()
        }

    }
}
