/*
 * Stand-in for xUtils 2's DbUtils (an outside library that can't be had here): stores entity
 * objects in an SQLite database (android.database.sqlite), one instance per database file.
 * An entity class maps to the table named after its full class name with '.' replaced by '_'; its
 * columns are its non-static, non-transient fields whose type has a ColumnConverter, and a field
 * named "id" (int or long) is the INTEGER PRIMARY KEY AUTOINCREMENT. A table is created on the
 * first use of its class. Values are always bound as parameters.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final HashMap<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(DaoConfig config) {
        database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(DaoConfig daoConfig) {
        // Keyed by the database file, which a database name always gives on one device.
        String file = daoConfig.getContext().getDatabasePath(daoConfig.getDbName()).getPath();
        DbUtils dao = INSTANCES.get(file);
        if (dao == null) {
            dao = new DbUtils(daoConfig);
            INSTANCES.put(file, dao);
        }
        int oldVersion = dao.database.getVersion();
        int newVersion = daoConfig.getDbVersion();
        if (oldVersion != newVersion) {
            // A new database (version 0) has no tables yet; they are created in the current form.
            if (oldVersion != 0 && daoConfig.getDbUpgradeListener() != null) {
                daoConfig.getDbUpgradeListener().onUpgrade(dao, oldVersion, newVersion);
            }
            dao.database.setVersion(newVersion);
        }
        return dao;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, false);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, true);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public List<DbModel> findDbModelAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        List<DbModel> result = new ArrayList<DbModel>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.getSql(table.name, false), selector.getArgs());
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i),
                            cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
                }
                result.add(model);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** Writes every column of the row with the entity's id. */
    public void update(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
            for (int i = 0; i < table.columns.size(); i++) {
                sql.append(i > 0 ? ",\"" : "\"").append(table.columns.get(i).getName()).append("\"=?");
            }
            sql.append(" WHERE \"id\"=?");
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                int index = bindColumns(statement, table, entity);
                statement.bindLong(index, table.idOf(entity));
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity as a new row and sets its id field to the new row id. */
    public void saveBindingId(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            StringBuilder sql = new StringBuilder("INSERT INTO \"").append(table.name).append("\" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < table.columns.size(); i++) {
                sql.append(i > 0 ? ",\"" : "\"").append(table.columns.get(i).getName()).append('"');
                marks.append(i > 0 ? ",?" : "?");
            }
            sql.append(") VALUES (").append(marks).append(')');
            SQLiteStatement statement = database.compileStatement(sql.toString());
            long rowId;
            try {
                bindColumns(statement, table, entity);
                rowId = statement.executeInsert();
            } finally {
                statement.close();
            }
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            table.setId(entity, rowId);
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with the entity's id when there is one, else inserts the entity. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        long id = table.idOf(entity);
        boolean exists = false;
        if (id != 0) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT 1 FROM \"" + table.name + "\" WHERE \"id\"=?",
                        new String[]{String.valueOf(id)});
                exists = cursor.moveToFirst();
            } catch (Exception e) {
                throw new DbException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (exists) {
            update(entity);
        } else {
            saveBindingId(entity);
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            SQLiteStatement statement = database.compileStatement(
                    "DELETE FROM \"" + table.name + "\" WHERE \"id\"=?");
            try {
                statement.bindLong(1, table.idOf(entity));
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private List<Object> query(Selector selector, boolean firstOnly) throws DbException {
        Table table = table(selector.getEntityType());
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.getSql(table.name, firstOnly), selector.getArgs());
            while (cursor.moveToNext()) {
                result.add(table.read(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** Binds the non-id columns from 1 on; returns the next free index. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int bindColumns(SQLiteStatement statement, Table table, Object entity) throws Exception {
        int index = 1;
        for (Field field : table.columns) {
            Object value = field.get(entity);
            Object columnValue = value == null ? null
                    : ((ColumnConverter) ColumnConverterFactory.getColumnConverter(field.getType()))
                    .fieldValue2ColumnValue(value);
            if (columnValue == null) {
                statement.bindNull(index);
            } else if (columnValue instanceof Float || columnValue instanceof Double) {
                statement.bindDouble(index, ((Number) columnValue).doubleValue());
            } else if (columnValue instanceof Number) {
                statement.bindLong(index, ((Number) columnValue).longValue());
            } else if (columnValue instanceof Boolean) {
                statement.bindLong(index, ((Boolean) columnValue) ? 1 : 0);
            } else if (columnValue instanceof byte[]) {
                statement.bindBlob(index, (byte[]) columnValue);
            } else {
                statement.bindString(index, String.valueOf(columnValue));
            }
            index++;
        }
        return index;
    }

    /** The mapping of an entity class, its table created on first use. */
    private synchronized Table table(Class<?> entityType) throws DbException {
        Table table = tables.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            sql.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : table.columns) {
                sql.append(",\"").append(field.getName()).append("\" ")
                        .append(ColumnConverterFactory.getColumnConverter(field.getType()).getColumnDbType().name());
            }
            sql.append(')');
            execNonQuery(sql.toString());
            tables.put(entityType, table);
        }
        return table;
    }

    private static class Table {
        final Class<?> type;
        final String name;
        final Field idField;
        final List<Field> columns = new ArrayList<Field>();
        final Map<String, Field> byColumn = new LinkedHashMap<String, Field>();

        Table(Class<?> type) throws DbException {
            this.type = type;
            // Annotations are not read here: the table name always comes from the class name and
            // each column name from its field name, unlike xUtils, which uses the @Table and
            // @Column names when they are given.
            this.name = type.getName().replace('.', '_');
            Field id = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || byColumn.containsKey(field.getName())) {
                        continue;
                    }
                    Class<?> fieldType = field.getType();
                    // Only a field named id becomes the key in this stub; xUtils also takes a
                    // field marked @Id or one named _id.
                    if ("id".equals(field.getName()) && (fieldType == int.class || fieldType == long.class
                            || fieldType == Integer.class || fieldType == Long.class)) {
                        field.setAccessible(true);
                        id = field;
                        byColumn.put("id", field);
                    } else if (ColumnConverterFactory.getColumnConverter(fieldType) != null) {
                        field.setAccessible(true);
                        columns.add(field);
                        byColumn.put(field.getName(), field);
                    }
                }
            }
            if (id == null) {
                throw new DbException(type.getName() + " has no int or long field named id");
            }
            this.idField = id;
        }

        long idOf(Object entity) throws DbException {
            try {
                Object value = idField.get(entity);
                return value == null ? 0 : ((Number) value).longValue();
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setId(Object entity, long id) throws IllegalAccessException {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(entity, (int) id);
            } else {
                idField.set(entity, id);
            }
        }

        Object read(Cursor cursor) throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field = byColumn.get(cursor.getColumnName(i));
                if (field == null) {
                    continue;
                }
                Object value;
                if (field == idField) {
                    value = cursor.isNull(i) ? null
                            : (field.getType() == int.class || field.getType() == Integer.class)
                            ? (Object) cursor.getInt(i) : (Object) cursor.getLong(i);
                } else {
                    value = ColumnConverterFactory.getColumnConverter(field.getType()).getFieldValue(cursor, i);
                }
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(entity, value);
                }
            }
            return entity;
        }
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
