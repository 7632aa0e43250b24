/*
 * Base class for objects that each map to one table, adding finder, query and write methods that
 * reach the database through DbKit's static state. Each call first has DbKit ensure the table
 * exists, then builds SQL or ContentValues with ModelBuilder and SqlBuilder from the subclass's
 * fields and annotations. The finder methods turn rows into model instances through
 * ModelBuilder.build, while the query methods return raw column values. Each blocking method has
 * an Rx twin whose Observable emits again when SqlBrite reports a change to the table.
 */
package com.cloud.photography.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.cloud.photography.kit.StrKit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * ORM模型
 *
 */
public abstract class Model<M extends Model> implements Serializable {
    private static final long serialVersionUID = -990334519496260591L;

    /**
     * The runtime subclass, set once in the constructor. Because it is transient, it is left out
     * of serialization and out of the column list that getColumnFields builds.
     */
    final transient Class<? extends Model> modelClass;

    public Model() {
        modelClass = getClass();
    }

    public String Table() {
        return ModelBuilder.getTableName(getClass());
    }

    /**
     * Rows of two or more columns become Object[] arrays, and one-column rows become the bare
     * value. INTEGER reads as Long, FLOAT as Double and TEXT as String; any other type leaves
     * null. A zero-column cursor yields an empty list, and the cursor is closed once every row is
     * read.
     */
    private <M> List<M> cursor2List(Cursor cursor) {
        List<M> list = new ArrayList<M>();
        int columnCount = cursor.getColumnCount();
        if (columnCount > 1) {
            while (cursor.moveToNext()) {
                Object[] data = new Object[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    int type = cursor.getType(i);
                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            data[i] = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            data[i] = cursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            data[i] = cursor.getString(i);
                            break;
                    }
                }
                list.add((M) data);
            }
        } else if (columnCount == 1) {
            while (cursor.moveToNext()) {
                Object data = null;
                int type = cursor.getType(0);
                switch (type) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        data = cursor.getLong(0);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        data = cursor.getDouble(0);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        data = cursor.getString(0);
                        break;
                }
                list.add((M) data);
            }
        }
        cursor.close();
        return list;
    }

    <M> List<M> query(String sql, final String... args) {
        // Creates the model's table first if it is missing, so a first query on a new database
        // sees an empty table instead of none.
        DbKit.checkTableExist(modelClass);
        return cursor2List(DbKit.rawQuery(sql, args));
    }

    /**
     * 查询指定列
     * 仅支持查询单个列
     */
    public <M> M queryColumn(String sql, final String... args) {
        // Only the first row counts. For example, SELECT COUNT(*) FROM t yields one Long, which is
        // returned as is; a row array means several columns were selected, and no rows gives null.
        List<M> list = query(sql, args);
        if (list.size() > 0) {
            M count = list.get(0);
            if (count instanceof Object[])
                throw new DbException("Only ONE COLUMN can be queried.");
            return count;
        }
        return null;
    }

    /**
     * 查询指定列
     * 仅支持查询单个long列
     */
    public Long queryLong(String sql, final String... args) {
        // The SQL must select one INTEGER column, which cursor2List reads as Long; the generic
        // cast here is unchecked.
        return queryColumn(sql, args);
    }

    <M> Observable<List<M>> queryRx(String sql, final String... args) {
        DbKit.checkTableExist(modelClass);
        String tableName = ModelBuilder.getTableName(modelClass);
        // Each emission maps a new Cursor to a list, and cursor2List closes that cursor.
        return DbKit.rxQuery(tableName, sql, args).map(new Func1<Cursor, List<M>>() {
            @Override
            public List<M> call(Cursor cursor) {
                return cursor2List(cursor);
            }
        });
    }

    public <M> Observable<M> queryColumnRx(String sql, final String... args) {
        return this.<M>queryRx(sql, args).map(new Func1<List<M>, M>() {
            @Override
            public M call(List<M> listModel) {
                // Applies the same first-row rule as queryColumn to every emitted list.
                if (listModel.size() > 0) {
                    M count = listModel.get(0);
                    if (count instanceof Object[])
                        throw new DbException("Only ONE COLUMN can be queried.");
                    return count;
                }
                return null;
            }
        });
    }

    public Observable<Long> queryLongRx(String sql, final String... args) {
        return queryColumnRx(sql, args);
    }

    public List<M> find(String sql, final String... args) {
        DbKit.checkTableExist(modelClass);
        // ModelBuilder.build needs the subclass to have a no-argument constructor, and it closes
        // the cursor.
        return ModelBuilder.build(DbKit.rawQuery(sql, args), modelClass);
    }

    public M findFirst(String sql, final String... args) {
        List<M> list = find(sql, args);
        return list.size() > 0 ? list.get(0) : null;
    }

    public M findById(Object value, String columns) {
        // Throws before querying when no field carries a PRIMARY_KEY constraint. The id is bound
        // as its string form, so 42 becomes "42".
        String primaryKey = ModelBuilder.getPrimaryKey(modelClass);
        if (StrKit.isBlank(primaryKey))
            throw new DbException(String.format("%s don't have primary key!", modelClass));
        // columns is handed to SqlBuilder; any field whose column is absent from the result keeps
        // its constructed value, since build sets only matched columns.
        return findFirst(SqlBuilder.forDbFindById(ModelBuilder.getTableName(modelClass), primaryKey, columns), String.valueOf(value));
    }

    public M findById(Object value) {
        return findById(value, "*");
    }

    public Observable<List<M>> findRx(String sql, final String... args) {
        // Every emission builds fresh model instances from a new Cursor.
        DbKit.checkTableExist(modelClass);
        String tableName = ModelBuilder.getTableName(modelClass);
        return DbKit.rxQuery(tableName, sql, args).map(new Func1<Cursor, List<M>>() {
            @Override
            public List<M> call(Cursor cursor) {
                return ModelBuilder.build(cursor, modelClass);
            }
        });
    }

    public Observable<M> findFirstRx(String sql, final String... args) {
        return findRx(sql, args).map(new Func1<List<M>, M>() {
            @Override
            public M call(List<M> mList) {
                // Emits null when an emission has no rows.
                return mList.size() > 0 ? mList.get(0) : null;
            }
        });
    }

    public Observable<M> findByIdRx(Object value, String columns) {
        String primaryKey = ModelBuilder.getPrimaryKey(modelClass);
        if (StrKit.isBlank(primaryKey))
            throw new DbException(String.format("%s don't have primary key!", modelClass));
        return findFirstRx(SqlBuilder.forDbFindById(ModelBuilder.getTableName(modelClass), primaryKey, columns), String.valueOf(value));
    }

    public Observable<M> findByIdRx(Object value) {
        return findByIdRx(value, "*");
    }

    public int deleteById(Object value) {
        // delete() reaches here with the model's own key value, so a model whose key is still null
        // is rejected.
        if (value == null)
            throw new IllegalArgumentException("id can not be null");

        DbKit.checkTableExist(modelClass);
        String primaryKey = ModelBuilder.getPrimaryKey(modelClass);
        if (StrKit.isBlank(primaryKey))
            throw new DbException(String.format("%s don't have primary key!", modelClass));
        // Returns the number of rows deleted, which is 0 when no row has this key.
        return DbKit.delete(ModelBuilder.getTableName(modelClass), primaryKey + "=?", String.valueOf(value));
    }

    public int delete() {
        return deleteById(ModelBuilder.getPrimaryValue(this));
    }

    public int update() {
        DbKit.checkTableExist(modelClass);
        String tableName = ModelBuilder.getTableName(modelClass);
        // Null fields are left out of the values, so update keeps those columns unchanged rather
        // than clearing them; a non-null primary key is written back as well.
        ContentValues contentValues = ModelBuilder.getValues(this);
        String primaryKey = ModelBuilder.getPrimaryKey(modelClass);
        if (StrKit.isBlank(primaryKey))
            throw new DbException(String.format("%s don't have primary key!", modelClass));
        Object primaryValue = ModelBuilder.getPrimaryValue(this);
        // Matches on the current primary key value and returns how many rows changed.
        return DbKit.update(tableName, contentValues, primaryKey + "=?", String.valueOf(primaryValue));
    }

    public long save() {
        DbKit.checkTableExist(modelClass);
        // Null fields are left out, so their columns take the table's defaults; the result is the
        // row id that the insert reports.
        return DbKit.insert(ModelBuilder.getTableName(modelClass), ModelBuilder.getValues(this));
    }
}
