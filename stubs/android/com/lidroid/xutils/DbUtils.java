// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils), not served by any registry: an object store on
// Android SQLite. Entities are mapped as xUtils 2 does: every non-static, non-@Transient field of a
// supported type (see ColumnConverterFactory) is a column, named by @Column or the field name; the key is the @Id
// field, else a field named "id" or "_id"; an int/long key is an autoincrement key. Tables are
// created on first write. Finders return null while the table does not exist. All values are bound
// as SQL parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DbUtils {

    /** One instance per database name, as in xUtils. */
    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
    private static final ConcurrentHashMap<Class<?>, TableInfo> tableInfos = new ConcurrentHashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private final DaoConfig daoConfig;
    private boolean allowTransaction = false;
    private final Set<String> knownTables = java.util.Collections.synchronizedSet(new HashSet<String>());

    private DbUtils(DaoConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("daoConfig may not be null");
        }
        this.daoConfig = config;
        this.database = config.getContext().openOrCreateDatabase(config.getDbName(), 0, null);
    }

    private static synchronized DbUtils getInstance(DaoConfig daoConfig) {
        DbUtils dao = daoMap.get(daoConfig.getDbName());
        if (dao == null) {
            dao = new DbUtils(daoConfig);
            daoMap.put(daoConfig.getDbName(), dao);
        } else {
            // xUtils replaces the cached instance's whole DaoConfig with the one passed in. This
            // stub keeps the first config and swaps only its context.
            dao.daoConfig.context = daoConfig.context;
        }
        // A changed version drops every table, as xUtils does without an upgrade listener.
        SQLiteDatabase database = dao.database;
        int oldVersion = database.getVersion();
        int newVersion = daoConfig.getDbVersion();
        if (oldVersion != newVersion) {
            if (oldVersion != 0) {
                try {
                    dao.dropDb();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            database.setVersion(newVersion);
        }
        return dao;
    }

    public static DbUtils create(Context context) {
        return getInstance(new DaoConfig(context));
    }

    public static DbUtils create(Context context, String dbName) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        return getInstance(config);
    }

    public static DbUtils create(DaoConfig daoConfig) {
        return getInstance(daoConfig);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ------------------------------------------------------------------ writes

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            beginTransaction();
            saveOrUpdateWithoutTransaction(entity);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void save(Object entity) throws DbException {
        try {
            beginTransaction();
            insert(entity, "INSERT");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            beginTransaction();
            for (Object entity : entities) {
                saveOrUpdateWithoutTransaction(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            beginTransaction();
            for (Object entity : entities) {
                insert(entity, "INSERT");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        TableInfo table = TableInfo.get(entityType);
        try {
            beginTransaction();
            execute("DELETE FROM " + q(table.name) + " WHERE " + q(table.id.name) + " = ?",
                    Arrays.asList(WhereBuilderValue.of(table.id, idValue)));
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        TableInfo table = TableInfo.get(entity.getClass());
        Object idValue = table.idColumnValue(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        try {
            beginTransaction();
            execute("DELETE FROM " + q(table.name) + " WHERE " + q(table.id.name) + " = ?", Arrays.asList(idValue));
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        TableInfo table = TableInfo.get(entityType);
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(q(table.name));
        List<Object> args = new ArrayList<Object>();
        appendWhere(sql, args, whereBuilder);
        try {
            beginTransaction();
            execute(sql.toString(), args);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        try {
            beginTransaction();
            updateByIdWithoutTransaction(entity, updateColumnNames);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        try {
            beginTransaction();
            updateRows(TableInfo.get(entity.getClass()), entity, whereBuilder, null, updateColumnNames);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty() || !tableIsExist(entities.get(0).getClass())) {
            return;
        }
        try {
            beginTransaction();
            for (Object entity : entities) {
                updateByIdWithoutTransaction(entity, updateColumnNames);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private void updateByIdWithoutTransaction(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        Object idValue = table.idColumnValue(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        updateRows(table, entity, null, idValue, updateColumnNames);
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty() || !tableIsExist(entities.get(0).getClass())) {
            return;
        }
        try {
            beginTransaction();
            for (Object entity : entities) {
                updateRows(TableInfo.get(entity.getClass()), entity, whereBuilder, null, updateColumnNames);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    // ------------------------------------------------------------------ reads

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return null;
        }
        TableInfo table = TableInfo.get(entityType);
        Object value = WhereBuilderValue.of(table.id, idValue);
        List<T> list = query(entityType, "SELECT * FROM " + q(table.name) + " WHERE " + q(table.id.name)
                + " = ? LIMIT 1", new String[]{String.valueOf(value)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        selector.limit(1);
        List<T> list = (List<T>) query(selector.getEntityType(), selector.toString(), selector.getArgs());
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return (List<T>) query(selector.getEntityType(), selector.toString(), selector.getArgs());
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    // ------------------------------------------------------------------ tables

    public void dropTable(Class<?> entityType) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        String name = TableUtils.getTableName(entityType);
        execute("DROP TABLE " + q(name), null);
        knownTables.remove(name);
    }

    public void close() {
        String key = daoConfig.getDbName();
        synchronized (DbUtils.class) {
            if (daoMap.get(key) == this) {
                daoMap.remove(key);
                database.close();
            }
        }
    }

    private void dropDb() throws DbException {
        Cursor cursor = null;
        List<String> names = new ArrayList<String>();
        try {
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence'"
                    + " AND name<>'android_metadata'", null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (String name : names) {
            execute("DROP TABLE " + q(name), null);
        }
        knownTables.clear();
    }

    private boolean tableIsExist(Class<?> entityType) throws DbException {
        String name = TableUtils.getTableName(entityType);
        if (knownTables.contains(name)) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{name});
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                knownTables.add(name);
                return true;
            }
            return false;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            return;
        }
        TableInfo table = TableInfo.get(entityType);
        // Writes only column types and the key constraint. xUtils also adds UNIQUE, NOT NULL and
        // CHECK clauses from the @Unique, @NotNull and @Check annotations.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(table.name)).append(" ( ");
        if (table.id.isAutoIncrement()) {
            sql.append(q(table.id.name)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        } else {
            sql.append(q(table.id.name)).append(' ').append(table.id.converter.getColumnDbType()).append(" PRIMARY KEY");
        }
        for (ColumnInfo column : table.columns.values()) {
            sql.append(", ").append(q(column.name)).append(' ').append(column.converter.getColumnDbType());
        }
        sql.append(" )");
        execute(sql.toString(), null);
        knownTables.add(table.name);
    }

    // ------------------------------------------------------------------ SQL helpers

    private void saveOrUpdateWithoutTransaction(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = TableInfo.get(entity.getClass());
        if (table.id.isAutoIncrement()) {
            Object idValue = table.idColumnValue(entity);
            if (idValue != null) {
                // As in xUtils: a set key only updates its row (nothing happens if there is none).
                updateRows(table, entity, null, idValue);
            } else {
                long rowId = insert(entity, "INSERT");
                table.id.setValue(entity, table.id.field.getType() == int.class || table.id.field.getType() == Integer.class
                        ? (Object) (int) rowId : (Object) rowId);
            }
        } else {
            insert(entity, "REPLACE");
        }
    }

    private long insert(Object entity, String verb) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = TableInfo.get(entity.getClass());
        LinkedHashMap<String, Object> values = table.keyValues(entity);
        StringBuilder sql = new StringBuilder(verb).append(" INTO ").append(q(table.name)).append(" (");
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Map.Entry<String, Object> kv : values.entrySet()) {
            if (!args.isEmpty()) {
                sql.append(',');
                marks.append(',');
            }
            sql.append(q(kv.getKey()));
            marks.append('?');
            args.add(kv.getValue());
        }
        sql.append(") VALUES (").append(marks).append(')');
        return execute(sql.toString(), args);
    }

    private void updateRows(TableInfo table, Object entity, WhereBuilder whereBuilder, Object idValue,
                            String... updateColumnNames) throws DbException {
        LinkedHashMap<String, Object> values = table.keyValues(entity);
        Set<String> only = null;
        if (updateColumnNames != null && updateColumnNames.length > 0) {
            only = new HashSet<String>(Arrays.asList(updateColumnNames));
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(q(table.name)).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Map.Entry<String, Object> kv : values.entrySet()) {
            if (only == null || only.contains(kv.getKey())) {
                if (!args.isEmpty()) {
                    sql.append(',');
                }
                sql.append(q(kv.getKey())).append("=?");
                args.add(kv.getValue());
            }
        }
        if (args.isEmpty()) {
            return;
        }
        if (idValue != null) {
            sql.append(" WHERE ").append(q(table.id.name)).append("=?");
            args.add(idValue);
        } else {
            appendWhere(sql, args, whereBuilder);
        }
        execute(sql.toString(), args);
    }

    private static void appendWhere(StringBuilder sql, List<Object> args, WhereBuilder whereBuilder) {
        if (whereBuilder != null && whereBuilder.toString().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toString());
            args.addAll(whereBuilder.getArgs());
        }
    }

    /** Runs one statement with bound arguments; returns the row id of an insert. */
    private long execute(String sql, List<Object> args) throws DbException {
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(sql);
            if (args != null) {
                for (int i = 0; i < args.size(); i++) {
                    Object value = args.get(i);
                    int index = i + 1;
                    if (value == null) {
                        statement.bindNull(index);
                    } else if (value instanceof byte[]) {
                        statement.bindBlob(index, (byte[]) value);
                    } else if (value instanceof Double || value instanceof Float) {
                        statement.bindDouble(index, ((Number) value).doubleValue());
                    } else if (value instanceof Number) {
                        statement.bindLong(index, ((Number) value).longValue());
                    } else {
                        statement.bindString(index, value.toString());
                    }
                }
            }
            if (sql.startsWith("INSERT") || sql.startsWith("REPLACE")) {
                return statement.executeInsert();
            }
            statement.execute();
            return -1;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    private <T> List<T> query(Class<T> entityType, String sql, String[] args) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                result.add((T) table.newEntity(cursor));
            }
        } catch (DbException e) {
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static String q(String name) {
        return '"' + name + '"';
    }

    // When transactions are off, xUtils takes a write lock around each write instead. This stub
    // does nothing in that case.
    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    // ------------------------------------------------------------------ mapping

    /** An id value as the key column holds it (converted like any column value). */
    private static final class WhereBuilderValue {
        static Object of(ColumnInfo id, Object value) {
            return value == null ? null : id.converter.fieldValue2ColumnValue(value);
        }
    }

    private static class ColumnInfo {
        final String name;
        final Field field;
        final ColumnConverter converter;
        /** As in xUtils, a column is read and written through the entity's getter and setter where it has them. */
        final Method getMethod;
        final Method setMethod;

        ColumnInfo(Class<?> entityType, String name, Field field, ColumnConverter converter) {
            this.name = name;
            this.field = field;
            this.converter = converter;
            field.setAccessible(true);
            String n = field.getName();
            String cap = n.substring(0, 1).toUpperCase() + n.substring(1);
            boolean bool = field.getType() == boolean.class;
            boolean is = bool && n.startsWith("is");
            Method getter = bool ? method(entityType, is ? n : "is" + cap) : null;
            getMethod = getter != null ? getter : method(entityType, "get" + cap);
            Method setter = is ? method(entityType, "set" + n.substring(2), field.getType()) : null;
            setMethod = setter != null ? setter : method(entityType, "set" + cap, field.getType());
        }

        private static Method method(Class<?> type, String name, Class<?>... params) {
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name, params);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            return null;
        }

        boolean isAutoIncrement() {
            Class<?> t = field.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        Object columnValue(Object entity) throws DbException {
            try {
                Object value = getMethod != null ? getMethod.invoke(entity) : field.get(entity);
                return value == null ? null : converter.fieldValue2ColumnValue(value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new DbException(e);
            }
        }

        void setValue(Object entity, Object value) throws DbException {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                if (setMethod != null) {
                    setMethod.invoke(entity, value);
                } else {
                    field.set(entity, value);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new DbException(e);
            }
        }
    }

    private static class TableInfo {
        final String name;
        final ColumnInfo id;
        final LinkedHashMap<String, ColumnInfo> columns = new LinkedHashMap<String, ColumnInfo>();
        final Constructor<?> constructor;

        static TableInfo get(Class<?> entityType) throws DbException {
            TableInfo info = tableInfos.get(entityType);
            if (info == null) {
                info = new TableInfo(entityType);
                tableInfos.put(entityType, info);
            }
            return info;
        }

        private TableInfo(Class<?> entityType) throws DbException {
            name = TableUtils.getTableName(entityType);
            Field idField = findId(entityType);
            if (idField == null) {
                throw new DbException("the entity " + entityType.getName() + " has no id field");
            }
            ColumnConverter idConverter = ColumnConverterFactory.getColumnConverter(idField.getType());
            if (idConverter == null) {
                throw new DbException("unsupported id type " + idField.getType().getName());
            }
            id = new ColumnInfo(entityType, columnName(idField), idField, idConverter);
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.equals(idField)
                            || field.getAnnotation(Transient.class) != null) {
                        continue;
                    }
                    ColumnConverter converter = ColumnConverterFactory.getColumnConverter(field.getType());
                    if (converter == null) {
                        continue;
                    }
                    String columnName = columnName(field);
                    if (!columns.containsKey(columnName) && !columnName.equals(id.name)) {
                        columns.put(columnName, new ColumnInfo(entityType, columnName, field, converter));
                    }
                }
            }
            try {
                constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(e);
            }
        }

        private static Field findId(Class<?> entityType) {
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(Id.class) != null) {
                        return field;
                    }
                }
                for (Field field : c.getDeclaredFields()) {
                    if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                        return field;
                    }
                }
            }
            return null;
        }

        private static String columnName(Field field) {
            Id idAnnotation = field.getAnnotation(Id.class);
            if (idAnnotation != null && idAnnotation.column().trim().length() > 0) {
                return idAnnotation.column();
            }
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.column().trim().length() > 0) {
                return column.column();
            }
            return field.getName();
        }

        /** The key value, or null when unset (0 counts as unset for an autoincrement key). */
        Object idColumnValue(Object entity) throws DbException {
            Object value = id.columnValue(entity);
            if (value != null && id.isAutoIncrement() && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        }

        /** Column values to write; the key is left out when the database assigns it. */
        LinkedHashMap<String, Object> keyValues(Object entity) throws DbException {
            LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
            if (!id.isAutoIncrement()) {
                values.put(id.name, id.columnValue(entity));
            }
            for (ColumnInfo column : columns.values()) {
                values.put(column.name, column.columnValue(entity));
            }
            return values;
        }

        Object newEntity(Cursor cursor) throws DbException {
            Object entity;
            try {
                entity = constructor.newInstance();
            } catch (Exception e) {
                throw new DbException(e);
            }
            int index = cursor.getColumnIndex(id.name);
            if (index >= 0) {
                id.setValue(entity, id.converter.getFieldValue(cursor, index));
            }
            for (ColumnInfo column : columns.values()) {
                index = cursor.getColumnIndex(column.name);
                if (index >= 0) {
                    column.setValue(entity, column.converter.getFieldValue(cursor, index));
                }
            }
            return entity;
        }
    }

    // ------------------------------------------------------------------ config

    public static class DaoConfig {
        private Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        Context getContext() {
            return context;
        }

        String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.trim().length() > 0) {
                this.dbName = dbName;
            }
        }

        int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
