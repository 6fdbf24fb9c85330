/*
 * Stores tracker records in a local SQLite database with two tables, events and pageEvent, each
 * row holding a serialized string and its insertion time in milliseconds. One instance is created
 * by initialize and fetched with getsInstance. Every insert, query and delete holds the shared
 * static lock, so calls from different threads run one at a time. After each access, a close task
 * is rescheduled on the uploader's handler, so the connection closes only after a quiet spell.
 * Reads return the oldest rows plus the _id of the last one, and passing that _id to the matching
 * clean method deletes every row up to it.
 */
package com.tellelix.tracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Pair;

import com.tellelix.tracker.ActiveReportProxy;
import com.tellelix.tracker.TelleLix;
import com.tellelix.tracker.log.ErrorMessage;
import com.tellelix.tracker.models.ActionEvent;
import com.tellelix.tracker.models.PageEvent;
import com.tellelix.tracker.processor.DBProcessor;
import com.tellelix.tracker.processor.ProcessorCenter;
import com.tellelix.tracker.status.AppStateManager;
import com.tellelix.tracker.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * sqlite管理类，单例模式
 *
 * 事件数据写入 events 表，页面数据写入 pageEvent 表，
 * 每条记录包含 data 和插入时间 time。
 */
public class DBManager {
    private static final String TAG = "DBManager";
    private static final String KEY_EVENT_TYPE = "eventType";
    private static final String KEY_CREATED_AT = "createdAt";
    private static final String KEY_DATA = "data";
    private static final String KEY_INSTANT = "instant";

    public static final String EVENT_TYPE = "1";
    public static final String PAGE_TYPE = "2";

    private final DBHelper mDbHelper;
    /**
     * Both tables share one schema: an auto-increment _id that orders rows by insertion, the
     * non-null data string, and the non-null millisecond time.
     */
    private static final String SQL_CREATE_EVENTS = "CREATE TABLE " + DBHelper.TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_DATA + "  STRING NOT NULL" + ", " +
            "time INTEGER NOT NULL)";

    private static final String SQL_CREATE_PAGE_EVENTS = "CREATE TABLE " + DBHelper.PAGE_TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_DATA + "  STRING NOT NULL" + ", " +
            "time INTEGER NOT NULL)";

    private static final int CLOSE_DATABASE_DELAY = 20 * 1000;
    /**
     * Static lock shared by every database call and by the close task, so the connection is never
     * closed while another method is using it.
     */
    private static final Object mDbLocker = new Object();
    private static DBManager sInstance;
    /**
     * Closes the connection when the handler fires it; an exception here is reported through
     * ActiveReportProxy rather than thrown.
     */
    private Runnable mCloseDatabase = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized (mDbLocker) {
                    mDbHelper.getReadableDatabase().close();
                }
            } catch (Exception e) {
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_CLOSE_ERROR, e.getMessage());
                e.printStackTrace();
            }
        }
    };
    private AppStateManager coreAppState;

    /**
     * Builds the instance only when none exists yet; any later call does nothing, even if it
     * passes another context.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            // 同步锁
            synchronized (mDbLocker) {
                sInstance = new DBManager(context);
            }
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static DBManager getsInstance() {
        return sInstance;
    }

    /**
     * The helper only opens the database file on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    DBManager(Context context) {
        mDbHelper = new DBHelper(context);
        coreAppState  = ProcessorCenter.coreAppState();
    }

    /**
     * Removing the pending close before posting a new one restarts the timer; writes at 0s and 10s
     * give a single close at 25s, not one at 15s.
     */
    private void closeDatabaseDelayed() {
        // 延时关闭数据库，重复调用时重新计时
        Handler handler = DBProcessor.eventUploader().getHandler();
        handler.removeCallbacks(mCloseDatabase);
        handler.postDelayed(mCloseDatabase, 15000L);

    }

    /**
     * 插入页面数据
     * @param activityDescription
     */
    public void savePageEvent(PageEvent activityDescription) {
        // The timing logged below includes any wait for the lock, not just the insert.
        long start = System.currentTimeMillis();
        synchronized (mDbLocker) {
            SQLiteDatabase database = null;
            try {
                database = mDbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // The page event is stored as the string from toParamString.
                contentValues.put(KEY_DATA, activityDescription.toParamString());
                contentValues.put("time", System.currentTimeMillis());
                database.insert(DBHelper.PAGE_TABLE_NAME, null, contentValues);

            } catch (Exception e) {
                e.printStackTrace();
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_INSERT_ERROR, e.getMessage());
            } finally {
                // A non-null database means the open succeeded, so only then is a close scheduled;
                // a failed open leaves nothing to close.
                if (database != null) {
                    closeDatabaseDelayed();
                }
            }
        }
        long end = System.currentTimeMillis();
        LogUtil.d(TAG, "数据库插入耗时:" + (end - start));
    }


    /**
     * 插入事件数据
     * @param message
     */
    public void saveEvent(String message) {
        // The raw message string is stored as-is in the events table.
        LogUtil.d(TAG,"save  Message: " + message);
        long start = System.currentTimeMillis();
        synchronized (mDbLocker) {
            SQLiteDatabase database = null;
            try {
                database = mDbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(KEY_DATA, message);
                contentValues.put("time", System.currentTimeMillis());
                database.insert(Table.EVENTS.getName(), null, contentValues);
            } catch (Exception e) {
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_INSERT_ERROR, e.getMessage());
                e.printStackTrace();
            } finally {
                if (database != null) {
                    closeDatabaseDelayed();
                }
            }
        }
        long end = System.currentTimeMillis();
        LogUtil.d(TAG, "数据库插入耗时:" + (end - start));
    }

    /**
     * transaction 批量插入事件数据
     * @param actionEventList
     */
    public void saveEventWithTransaction(List<ActionEvent> actionEventList) {
        long start = System.currentTimeMillis();
        synchronized (mDbLocker) {
            SQLiteDatabase database = null;
            try {
                // All rows go in one transaction, so the list is written completely or not at all.
                database = mDbHelper.getWritableDatabase();
                database.beginTransaction();
                for(ActionEvent actionEvent : actionEventList ) {
                    String message = actionEvent.toParamString();
                    LogUtil.d(TAG,"save  Message: " + message);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(KEY_DATA, message);
                    // Each row gets its own clock reading, so times within one batch can differ by
                    // a few milliseconds.
                    contentValues.put("time", System.currentTimeMillis());
                    database.insert(Table.EVENTS.getName(), null, contentValues);
                }
                // If any insert or toParamString throws, this is skipped and endTransaction below
                // rolls back every row of the batch.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_INSERT_ERROR, e.getMessage());
                e.printStackTrace();
            } finally {
                if (database != null) {
                    // endTransaction must run in finally so the transaction is closed even after
                    // an exception; it commits only if setTransactionSuccessful was reached.
                    database.endTransaction();
                    closeDatabaseDelayed();
                }
            }
        }
        long end = System.currentTimeMillis();
        LogUtil.d(TAG, "数据库transaction插入耗时:" + (end - start));
    }

    /**
     * Deletes event rows stored at or before the given millisecond time; for example, timestamp
     * 1000 removes a row with time 1000 but keeps one with time 1001.
     */
    void cleanupEvents(long timestamp) {
        synchronized (mDbLocker) {
            SQLiteDatabase database = null;
            try {
                // Every failure, including disk I/O errors, is dropped here without any report, so
                // the caller gets no sign that nothing was deleted.
                database = mDbHelper.getWritableDatabase();
                //注意：time <= ? ，这里是小于等于号
                database.delete(Table.EVENTS.getName(), "time <= ?", new String[]{String.valueOf(timestamp)});
            } catch (SQLiteDiskIOException e) {
            } catch (SQLException e) {

            } catch (Throwable t) {

            } finally {
                if (database != null) {
                    closeDatabaseDelayed();
                }
            }
        }
    }

    /**
     * Generic delete that binds whereArgs into the where clause and returns the number of rows
     * removed; it returns 0 when the delete throws.
     */
    long cleanupEvents(String tableName, String whereCause, String... whereArgs) {
        int cnt = 0;
        synchronized (mDbLocker) {
            SQLiteDatabase database = null;
            try {
                database = mDbHelper.getWritableDatabase();
                cnt = database.delete(tableName, whereCause, whereArgs);

            } catch (Exception e) {
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_CLEAN_ERROR, e.getMessage());
                e.printStackTrace(); } finally {
                if (database != null) {
                    closeDatabaseDelayed();
                }
            }
        }
        return cnt;
    }

    /**
     * 清除事件数据库中 _id 小于等于给定值的记录
     * @param incrementedColumns
     * @return 删除的记录数
     */
    public long cleanDataString(String incrementedColumns) {
       // For example, "57" deletes every events row whose _id is 57 or lower, which covers all
       // rows a prior generateDataString returned with that _id.
       String whereCause = String.format("_id <= ? ");
       return  cleanupEvents(Table.EVENTS.getName(), whereCause, incrementedColumns);

    }

    /**
     * 清除页面数据库中 _id 小于等于给定值的记录
     * @param incrementedColumns
     * @return 删除的记录数
     */
    public long cleanPageDataString(String incrementedColumns) {
        // Same rule as cleanDataString, applied to the pageEvent table.
        String whereCause = String.format("_id <= ? ");
        return  cleanupEvents(DBHelper.PAGE_TABLE_NAME, whereCause, incrementedColumns);

    }



    public Pair<String, List<String>> generatePageDataString() {
        // Reads at most the configured page report count of the oldest page rows, so uploads go
        // out in bounded batches.
        String sql =  String.format("SELECT _id, %s FROM %s  ORDER BY _id LIMIT %d ", KEY_DATA, DBHelper.PAGE_TABLE_NAME, TelleLix.getInstance().getmPConfig().getPageReportNum());
        return generateDataString(sql, null);

    }

    public Pair<String, List<String>> generateAllPageDataString() {
        // No LIMIT, so every stored page row is loaded into memory at once.
        String sql =  String.format("SELECT _id, %s FROM %s  ORDER BY _id  ", KEY_DATA, DBHelper.PAGE_TABLE_NAME);
        return generateDataString(sql, null);

    }


    public Pair<String, List<String>> generateDataString() {
        // Same batch read as generatePageDataString, but on the events table with the report count
        // from getReportNum.
        String sql =  String.format("SELECT _id, %s FROM %s  ORDER BY _id LIMIT %d ", KEY_DATA, Table.EVENTS.getName(), TelleLix.getInstance().getmPConfig().getReportNum());
        return generateDataString(sql, null);
    }

    public Pair<String, List<String>> generateAllDataString() {
        String sql =  String.format("SELECT _id, %s FROM %s  ORDER BY _id  ", KEY_DATA, Table.EVENTS.getName());
        return generateDataString(sql, null);
    }

    /**
     * Walks the cursor in _id order and collects every data string. It also keeps the _id of the
     * final row so the caller can delete exactly this batch afterwards.
     */
    private Pair<String, List<String>> generateDataString(String sql, String[] selectionArgs) {
        synchronized (mDbLocker){
            try {
                SQLiteDatabase database = mDbHelper.getReadableDatabase();
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                List<String> records = new LinkedList<String>();
                String incrementedColumns = null;
                while (cursor.moveToNext()) {
                    // isLast is true only on the final row, so the _id is captured once, from the
                    // highest _id in the batch.
                    if (cursor.isLast()) {
                        incrementedColumns = cursor.getString(cursor.getColumnIndex("_id"));
                    }
                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    records.add(data);
                }
                cursor.close();
                // Reading also restarts the delayed close, like the write paths do.
                closeDatabaseDelayed();
                // An empty result gives null rather than an empty pair, so callers must check for
                // null before uploading or cleaning.
                if (records.size() <= 0 || incrementedColumns == null) {
                    return null;
                }
                return new Pair<>(incrementedColumns, records);
            } catch (Exception e) {
                e.printStackTrace();
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_READ_ERROR, e.getMessage());
            }
        }

        return null;

    }

    /**
     * Maps the events table to its name; the page table is named directly through
     * DBHelper.PAGE_TABLE_NAME instead.
     */
    enum Table {
        EVENTS(DBHelper.TABLE_NAME);
        private String mName;

        Table(String mName) {
            this.mName = mName;
        }

        public final String getName() {
            return this.mName;
        }
    }

    class DBHelper extends SQLiteOpenHelper {
        static final String DATABASE_NAME = "t_sdk.db";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that have an older
         * file.
         */
        static final int DATABASE_VERSION = 12;
        static final String TABLE_NAME = "events";
        static final String PAGE_TABLE_NAME = "pageEvent";

        DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // Both tables are created in one call; if the first statement fails, the second is
                // skipped and the error is only reported.
                sqLiteDatabase.execSQL(SQL_CREATE_EVENTS);
                sqLiteDatabase.execSQL(SQL_CREATE_PAGE_EVENTS);
            } catch (Exception e) {
                e.printStackTrace();
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_CREATE_ERROR, e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            try {
                sqLiteDatabase.execSQL("drop table if exists " + TABLE_NAME);
                sqLiteDatabase.execSQL("drop table if exists " + PAGE_TABLE_NAME);
                onCreate(sqLiteDatabase);
            } catch (Exception e) {
                e.printStackTrace();
                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_DB_CREATE_ERROR, e.getMessage());
            }
        }
    }
}
