/*
 * Maps between model classes and SQLite by reflection: a class's table name, which fields are
 * columns, their names, SQLite types and constraints, and which field is the primary key. build
 * reads Cursor rows into new model instances by matching each column to a field, and getValues
 * goes the other way, turning a model's non-null fields into ContentValues. getColumnFields
 * supplies the column list, walking the class and its superclasses and dropping static, transient
 * and @Transient fields. The key, value and lookup helpers build on that list.
 */
package com.cloud.photography.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.cloud.photography.db.annotation.Column;
import com.cloud.photography.db.annotation.Constraint;
import com.cloud.photography.db.annotation.Table;
import com.cloud.photography.db.annotation.Transient;
import com.cloud.photography.kit.LogcatHelper;
import com.cloud.photography.kit.StrKit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 模型创建工具
 *
 */
public class ModelBuilder {

    /**
     * 将cursor中数据转换成Model
     *
     * @param cursor     the cursor 数据源
     * @param modelClass the modelClass
     * @param <M>        the model
     * @return the list 模型列表
     */
    public static <M> List<M> build(Cursor cursor, Class<? extends Model> modelClass) {
        List<M> result = new ArrayList<M>();
        try {
            // Each row gives one new instance from the no-argument constructor. Each column is
            // matched to a field by getColumnField, and columns with no matching field are
            // skipped.
            while (cursor.moveToNext()) {
                Model model = modelClass.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // The field scan repeats for every cell, so its cost grows with rows times
                    // columns times fields.
                    Field field = getColumnField(modelClass, cursor.getColumnName(i));
                    if (field == null)
                        continue;
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // Conversion follows the field's declared type. A boolean is true only when
                    // the stored integer is 1, so 2 reads as false, and a Date reads the value as
                    // epoch milliseconds.
                    if (type == String.class)
                        field.set(model, cursor.getString(i));
                    else if (type == int.class || type == Integer.class)
                        field.set(model, cursor.getInt(i));
                    else if (type == float.class || type == Float.class)
                        field.set(model, cursor.getFloat(i));
                    else if (type == double.class || type == Double.class)
                        field.set(model, cursor.getDouble(i));
                    else if (type == long.class || type == Long.class)
                        field.set(model, cursor.getLong(i));
                    else if (type == boolean.class || type == Boolean.class)
                        field.set(model, 1 == cursor.getInt(i));
                    else if (type == Date.class)
                        field.set(model, new Date(cursor.getLong(i)));
                    else
                        throw new DbException("Unsupported field type, you can add in Model.build()");
                }
                result.add((M) model);
            }

        } catch (Exception e) {
            // Any reflection or conversion failure, including the DbException for an unsupported
            // type, is rethrown wrapped in a RuntimeException; the finally block still closes the
            // cursor.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 获取ContentValues
     *
     * @param model 模型
     * @return ContentValues
     */
    public static ContentValues getValues(Object model) {
        // The keys are column names: the @Column name where one is set, else the field name.
        ContentValues contentValues = new ContentValues();
        try {
            List<Field> fieldList = getColumnFields(model.getClass());
            for (Field field : fieldList) {
                field.setAccessible(true);
                // A null value leaves its key absent instead of storing NULL. Primitive fields box
                // to non-null and are always written, so an int left at 0 stores 0.
                if (field.get(model) == null)
                    continue;
                String fieldName = getColumnName(field);
                Class<?> fieldType = field.getType();
                if (fieldType == String.class) {
                    contentValues.put(fieldName, field.get(model).toString());
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    contentValues.put(fieldName, (Integer) field.get(model));
                } else if (fieldType == float.class || fieldType == Float.class) {
                    contentValues.put(fieldName, (Float) field.get(model));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    contentValues.put(fieldName, (Double) field.get(model));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    contentValues.put(fieldName, (Long) field.get(model));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    contentValues.put(fieldName, (Boolean) field.get(model));
                } else if (fieldType == Date.class) {
                    // Dates are stored as epoch milliseconds, matching how build reads them back.
                    contentValues.put(fieldName, ((Date) field.get(model)).getTime());
                } else {
                    // Any other field type is logged and left out of the values instead of
                    // failing.
                    LogcatHelper.e("Unsupported field type, you can add in Model.ContentValues()");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return contentValues;
    }

    /**
     * 获取表名
     *
     * @param clazz 模型Class
     * @return 表名
     */
    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Uses a non-blank @Table name; otherwise it uses the full class name with dots turned to
        // underscores, so a.b.Photo becomes a_b_Photo.
        return (table != null && !StrKit.isBlank(table.name())) ? table.name() : clazz.getName().replace('.', '_');
    }

    /**
     * 获取主键
     *
     * @param clazz the clazz 模型Class
     * @return 主键列名
     */
    public static String getPrimaryKey(Class<?> clazz) {
        // Returns the column name of the first field, in getColumnFields order, whose constraints
        // include PRIMARY_KEY, so subclass fields are checked before inherited ones. The result is
        // null when no field has it.
        List<Field> fieldList = getColumnFields(clazz);
        for (Field field : fieldList) {
            Constraint constraint = field.getAnnotation(Constraint.class);
            if (constraint != null) {
                Constraint.Type[] type = constraint.value();
                for (Constraint.Type t : type) {
                    if (t == Constraint.Type.PRIMARY_KEY) {
                        Column ann = field.getAnnotation(Column.class);
                        return (ann != null && !StrKit.isBlank(ann.name())) ? ann.name() : field.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取主键值
     *
     * @param model 模型
     * @return 主键对应值 object
     */
    public static Object getPrimaryValue(Object model) {
        List<Field> fieldList = getColumnFields(model.getClass());
        // Finds the key field the same way as getPrimaryKey but returns its current value. An
        // access failure is logged and the search continues, ending in null if nothing else
        // matches.
        for (Field field : fieldList) {
            Constraint constraint = field.getAnnotation(Constraint.class);
            if (constraint != null) {
                Constraint.Type[] type = constraint.value();
                for (Constraint.Type t : type) {
                    if (t == Constraint.Type.PRIMARY_KEY) {
                        field.setAccessible(true);
                        try {
                            return field.get(model);
                        } catch (IllegalAccessException e) {
                            LogcatHelper.e(e.toString());
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据字段反射字段名
     *
     * @param field 字段
     * @return 字段名
     */
    public static String getColumnName(Field field) {
        Column annotation = field.getAnnotation(Column.class);
        // A non-blank @Column name wins over the Java field name.
        return (annotation != null && !StrKit.isBlank(annotation.name())) ? annotation.name() : field.getName();
    }

    /**
     * 根据字段反射Sqlite字段类型
     *
     * @param field 字段
     * @return 字段对应的sqlite类型
     */
    public static String getColumnType(Field field) {
        Column annotation = field.getAnnotation(Column.class);
        // A non-blank @Column type overrides the mapping below.
        if (annotation != null && !StrKit.isBlank(annotation.type()))
            return annotation.type();

        // Ints and longs map to INTEGER, floats and doubles to REAL, and booleans and dates to
        // NUMERIC; any other type, String included, gives an empty string.
        String typeStr = "";
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            typeStr = "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            typeStr = "REAL";
        } else if (type == boolean.class || type == Boolean.class || type == Date.class) {
            typeStr = "NUMERIC";
        }
        return typeStr;
    }

    public static boolean isTransient(Field field) {
        // Only the annotation counts here; getColumnFields checks the Java transient modifier
        // separately.
        Transient annotation = field.getAnnotation(Transient.class);
        return annotation != null;
    }

    public static String getConstraint(Field field) {
        // Joins each constraint type's string form with a space on both sides, in declared order;
        // a field without @Constraint gives an empty string.
        StringBuffer cs = new StringBuffer();
        Constraint annotation = field.getAnnotation(Constraint.class);
        if (annotation != null) {
            Constraint.Type[] type = annotation.value();
            for (Constraint.Type t : type) {
                cs.append(" ").append(t).append(" ");
            }
        }
        return cs.toString();
    }

    /**
     * 获取Model中所有字段
     *
     * @param clazz 模型Class
     * @return 模型中所有字段
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fieldList = new ArrayList<Field>();
        // Walks up the superclass chain to Object, collecting each level's declared fields, so a
        // subclass's own fields come before inherited ones. Model's transient modelClass and
        // static serialVersionUID are excluded.
        while (clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())
                        && !Modifier.isTransient(field.getModifiers())
                        && !ModelBuilder.isTransient(field)) {
                    fieldList.add(field);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return fieldList;
    }

    /**
     * 根据字段名查找Field
     *
     * @param clazz      the clazz 模型Class
     * @param columnName the column name 列名
     * @return 字段
     */
    public static Field getColumnField(Class<?> clazz, String columnName) {
        // A blank name matches nothing.
        if (StrKit.isBlank(columnName))
            return null;
        List<Field> fieldList = getColumnFields(clazz);
        for (Field field : fieldList) {
            // A field matches by its Java name or by its @Column name, and the first match in
            // getColumnFields order wins.
            if (columnName.equals(field.getName())) {
                return field;
            } else {
                Column column = field.getAnnotation(Column.class);
                if (column != null && columnName.equals(column.name())) {
                    return field;
                }
            }
        }
        return null;
    }


}
