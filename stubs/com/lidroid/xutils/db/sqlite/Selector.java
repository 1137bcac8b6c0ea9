/*
 * Stand-in for xUtils 2's Selector (an outside library that can't be had here): a SELECT on an
 * entity's table for DbUtils. Conditions take their values as bound parameters, passed through the
 * field type's ColumnConverter first (so an enum with a registered converter compares by its
 * stored value).
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private String[] columnExpressions;
    private final StringBuilder whereClause = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Raw column expressions, e.g. "distinct ofCourseWareId"; without it all columns are read. */
    public Selector select(String... columnExpressions) {
        this.columnExpressions = columnExpressions;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        whereClause.setLength(0);
        whereArgs.clear();
        appendCondition(null, columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        appendCondition("AND", columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        appendCondition("OR", columnName, op, value);
        return this;
    }

    /** The entity class the rows belong to. Used by DbUtils. */
    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement on the given table, with '?' for each value. Used by DbUtils. */
    public String getSql(String tableName, boolean firstOnly) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columnExpressions == null || columnExpressions.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < columnExpressions.length; i++) {
                if (i > 0) {
                    sql.append(',');
                }
                sql.append(columnExpressions[i]);
            }
        }
        sql.append(" FROM \"").append(tableName).append('"');
        if (whereClause.length() > 0) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (firstOnly) {
            sql.append(" LIMIT 1");
        }
        return sql.toString();
    }

    /** The values for the '?' of getSql, in order. Used by DbUtils. */
    public String[] getArgs() {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }

    private void appendCondition(String conj, String columnName, String op, Object value) {
        if (whereClause.length() > 0 && conj != null) {
            whereClause.append(' ').append(conj).append(' ');
        }
        whereClause.append('"').append(columnName).append("\" ");
        if (value == null) {
            whereClause.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
            return;
        }
        whereClause.append(op).append(" ?");
        whereArgs.add(String.valueOf(toColumnValue(value)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toColumnValue(Object value) {
        Class<?> type = value instanceof Enum ? ((Enum) value).getDeclaringClass() : value.getClass();
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(type);
        return converter != null ? converter.fieldValue2ColumnValue(value) : value;
    }
}
