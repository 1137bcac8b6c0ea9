/*
 * Stand-in for xUtils 2's ColumnConverterFactory (an outside library that can't be had here): the
 * converters DbUtils uses per field type. The plain types (String, the numbers, boolean, byte[])
 * are built in; other types (e.g. an enum) become columns once a converter is registered for them.
 * Fields of any other type are not stored.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Only String, the number types, boolean and byte[] get built-in converters here, while xUtils 2
 * also builds in converters for char/Character, java.util.Date and java.sql.Date. Fields of those
 * types therefore get no converter in this stub unless one is registered. getColumnConverter only
 * looks up the map, whereas xUtils 2 also creates and caches an instance when the type passed in
 * is itself a ColumnConverter.
 */
public class ColumnConverterFactory {

    private static final ConcurrentHashMap<Class<?>, ColumnConverter<?>> CONVERTERS =
            new ConcurrentHashMap<Class<?>, ColumnConverter<?>>();

    static {
        Class<?>[] builtIn = {String.class, int.class, Integer.class, long.class, Long.class,
                short.class, Short.class, byte.class, Byte.class, boolean.class, Boolean.class,
                float.class, Float.class, double.class, Double.class, byte[].class};
        for (Class<?> type : builtIn) {
            CONVERTERS.put(type, new BasicConverter(type));
        }
    }

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> columnConverter) {
        CONVERTERS.put(columnType, columnConverter);
    }

    /** The converter for a field type, or null when that type is not stored. Used by DbUtils/Selector. */
    public static ColumnConverter<?> getColumnConverter(Class<?> columnType) {
        return CONVERTERS.get(columnType);
    }

    /** Converter of the plain Java types. */
    private static class BasicConverter implements ColumnConverter<Object> {
        private final Class<?> type;

        BasicConverter(Class<?> type) {
            this.type = type;
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            if (type == String.class) return cursor.getString(index);
            if (type == int.class || type == Integer.class) return cursor.getInt(index);
            if (type == long.class || type == Long.class) return cursor.getLong(index);
            if (type == short.class || type == Short.class) return cursor.getShort(index);
            if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
            if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) == 1;
            if (type == float.class || type == Float.class) return cursor.getFloat(index);
            if (type == double.class || type == Double.class) return cursor.getDouble(index);
            return cursor.getBlob(index);
        }

        @Override
        public Object getFieldValue(String value) {
            if (value == null || type == String.class) return value;
            if (type == int.class || type == Integer.class) return Integer.valueOf(value);
            if (type == long.class || type == Long.class) return Long.valueOf(value);
            if (type == short.class || type == Short.class) return Short.valueOf(value);
            if (type == byte.class || type == Byte.class) return Byte.valueOf(value);
            if (type == boolean.class || type == Boolean.class) return "1".equals(value) || Boolean.parseBoolean(value);
            if (type == float.class || type == Float.class) return Float.valueOf(value);
            if (type == double.class || type == Double.class) return Double.valueOf(value);
            return value.getBytes();
        }

        @Override
        public Object fieldValue2ColumnValue(Object fieldValue) {
            if (fieldValue instanceof Boolean) {
                return ((Boolean) fieldValue) ? 1 : 0;
            }
            return fieldValue;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            if (type == String.class) return ColumnDbType.TEXT;
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return ColumnDbType.REAL;
            }
            if (type == byte[].class) return ColumnDbType.BLOB;
            return ColumnDbType.INTEGER;
        }
    }
}
