/*
 * Holds process-wide database state in static fields and wraps one SQLite file behind a SqlBrite
 * instance for inserts, updates, deletes, raw queries and reactive queries. init must run first,
 * because every other method dereferences the helper or SqlBrite object it creates. Tables are not
 * made when the database is created; checkTableExist creates a model's table on first use and
 * caches the classes already known to exist. Schema upgrades go through the nested open helper,
 * which adds missing columns to the UserInfo table or creates that table.
 */
package com.cloud.photography.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cloud.photography.app.modle.UserInfo;
import com.squareup.sqlbrite.SqlBrite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 数据库操作工具
 *
 */
public final class DbKit {
    /**
     * Raising USER_DB_VERSION, when it is passed to init, makes an existing database run onUpgrade
     * the next time it is opened.
     */
    public static final String USER_CONFIG_NAME = "user";
    public static final int USER_DB_VERSION = 4;

    private static DbOpenHelper mDbHelper;
    private static SqlBrite db;
    private static Context mContext;
    /**
     * Classes whose tables are known to exist; only positive checks are cached, and init clears it
     * because a new database file may lack them.
     */
    private static List<Class<?>> mTableList = new ArrayList<>();


    public static void init(Context context, String configName, int version) {
        mTableList.clear();
        mContext = context.getApplicationContext();
        mDbHelper = new DbOpenHelper(context, configName, version);
        // All reads and writes except execSQL go through this wrapper, so rxQuery observers of a
        // table re-run after changes made through it.
        db = SqlBrite.create(mDbHelper);
    }

    /**
     * Pair this with endTransaction in a finally block; the work commits only if
     * setTransactionSuccessful was called before endTransaction.
     */
    public static void beginTransaction() {
        db.beginTransaction();
    }

    public static void endTransaction() {
        db.endTransaction();
    }

    public static void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /**
     * whereValue is bound as the single argument, matching one ? placeholder in where; the result
     * is the number of rows removed.
     */
    public static int delete(String table, String where, String whereValue) {
        return db.delete(table, where, whereValue);
    }

    public static int update(String table, ContentValues contentValues, String where, String whereValue) {
        return db.update(table, contentValues, where, whereValue);
    }

    public static long insert(String table, ContentValues contentValues) {
        return db.insert(table, contentValues);
    }

    /**
     * Emits a fresh Cursor when subscribed and again each time SqlBrite sees a write to table. The
     * subscriber owns each Cursor and must close it, as Model's mappers do.
     */
    public static Observable<Cursor> rxQuery(String table, String sql, String... args) {
        return db.createQuery(table, sql, args).map(new Func1<SqlBrite.Query, Cursor>() {
            @Override
            public Cursor call(SqlBrite.Query query) {
                return query.run();
            }
        });
    }

    /**
     * Returns an open Cursor that the caller must close.
     */
    public static Cursor rawQuery(String sql, String... args) {
        return db.query(sql, args);
    }

    /**
     * Runs on the helper's database directly rather than through SqlBrite, so table observers are
     * not notified of the change.
     */
    public static void execSQL(String sql) {
        mDbHelper.getWritableDatabase().execSQL(sql);
    }

    /**
     * Creates the model's table from SqlBuilder.forCreateTable when it is absent; Model calls this
     * before each query and write.
     */
    public static void checkTableExist(Class<?> clazz) {
        if (!tableIsExist(clazz)) execSQL(SqlBuilder.forCreateTable(clazz));
    }

    private static boolean tableIsExist(Class<?> clazz) {
        if (mTableList.contains(clazz)) return true;
        Cursor cursor = null;
        try {
            // Counts schema rows of type table with this name, so a count of 1 means the table
            // exists.
            cursor = rawQuery("SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='" + ModelBuilder.getTableName(clazz) + "' ");
            if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
                mTableList.add(clazz);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Open helper whose onCreate does nothing, leaving table creation to checkTableExist;
     * onUpgrade applies autoMigrate to UserInfo only.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {

        public DbOpenHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            this(context, name, factory, version, new DefaultDatabaseErrorHandler());
        }

        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler dbHandler) {
            super(context, name, factory, version, dbHandler);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Does the same work whatever oldVersion and newVersion are, so a jump of several
            // versions is one migration.
            autoMigrate(db, UserInfo.class);
        }

        /**
         * 自动迁移
         * 仅支持增加新字段
         */
        private void autoMigrate(SQLiteDatabase db, Class clazz) {
            // A missing table is created whole. For an existing table, each model column it lacks
            // is added with the type from getColumnType; for example, a new long field gives ADD
            // name INTEGER.
            String tableName = ModelBuilder.getTableName(clazz);
            if (isTableExist(db, tableName)) {
                for (Field field : ModelBuilder.getColumnFields(clazz)) {
                    String name = ModelBuilder.getColumnName(field);
                    String type = ModelBuilder.getColumnType(field);
                    if (!isColumnExist(db, tableName, name))
                        db.execSQL("ALTER TABLE " + tableName + " ADD " + name + " " + type);
                }
            } else {
                // Uses the db passed to onUpgrade: DbKit's helper is still opening it.
                db.execSQL(SqlBuilder.forCreateTable(clazz));
            }
        }

        /**
         * 是否存在表
         */
        private boolean isTableExist(SQLiteDatabase db, String tableName) {
            boolean result = false;
            Cursor cursor = null;
            try {
                // Binds the name as a query argument; a count above zero means the table exists.
                cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    result = true;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return result;
        }

        /**
         * 是否存在字段
         */
        private boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
            boolean result = false;
            Cursor cursor = null;
            try {
                // Looks the name up among the table's own columns, so "wechat" is not found in
                // "wechatQR".
                cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
                // The LIMIT 0 query fetches no rows, yet its cursor still lists every column name,
                // which getColumnIndex searches; -1 means absent.
                if (cursor.getColumnIndex(columnName) != -1) {
                    result = true;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return result;
        }
    }
}
