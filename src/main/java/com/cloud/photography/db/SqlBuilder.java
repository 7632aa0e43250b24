package com.cloud.photography.db;

import java.lang.reflect.Field;
import java.util.List;

/**
 * SQL语句生成
 */
public class SqlBuilder {

    /** CREATE TABLE for a model: one column per ModelBuilder column field, with type and constraints. */
    public static String forCreateTable(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(ModelBuilder.getTableName(clazz)).append(" (");
        List<Field> fields = ModelBuilder.getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            // The comma goes only between columns, so the list never ends in a comma.
            if (i > 0) sql.append(", ");
            // getConstraint is appended with no separator, so it must start with its own space or
            // be empty.
            sql.append(ModelBuilder.getColumnName(field)).append(" ")
                    .append(ModelBuilder.getColumnType(field))
                    .append(ModelBuilder.getConstraint(field));
        }
        return sql.append(")").toString();
    }

    /** The primary key value is bound as the one argument. */
    public static String forDbFindById(String table, String primaryKey, String columns) {
        // Names are inserted as given and must be valid SQL identifiers. Only the key value is
        // bound.
        return "SELECT " + columns + " FROM " + table + " WHERE " + primaryKey + " = ?";
    }
}
