/*
 * Builds, by reflection, the table description of an entity class and converts between its objects
 * and SQLite rows. of() caches one description per class; the constructor walks the class and its
 * superclasses to collect the stored fields, their column names, the @Id field and the @Unique
 * columns. From these, createSql builds the CREATE statement, toValues and fromCursor turn an
 * object into ContentValues and a cursor row back into an object, and keyClause builds the WHERE
 * that finds an object's stored row. Keys in ContentValues are quoted names, while the columns
 * list holds them unquoted.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.common.database.annotation.Unique;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class is stored: one table named after the class, one column per field (static,
 * transient and @Transient fields left out). Numbers and booleans are INTEGER/REAL, text is TEXT,
 * byte[] is BLOB, dates are milliseconds, anything else is its JSON text.
 */
final class TableInfo {

    /**
     * Shared by every DAO in the process; a class's description is built once and reused.
     */
    private static final ConcurrentHashMap<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<Class<?>, TableInfo>();

    /**
     * The quoted simple class name, so two classes with the same simple name in different packages
     * share one table.
     */
    final String name;
    final List<Field> fields = new ArrayList<Field>();
    /**
     * Unquoted column names in the same order as fields; the id column may differ from its field's
     * name.
     */
    final List<String> columns = new ArrayList<String>();
    Field idField;
    String idColumn;
    final List<String> uniqueColumns = new ArrayList<String>();

    /**
     * Two threads can both build a description for a new class; each is built the same way and the
     * later put wins.
     */
    static TableInfo of(Class<?> clz) {
        TableInfo info = CACHE.get(clz);
        if (info == null) {
            info = new TableInfo(clz);
            CACHE.put(clz, info);
        }
        return info;
    }

    private TableInfo(Class<?> clz) {
        name = quoted(clz.getSimpleName());
        // Walks from the class up to Object, so subclass fields come first and inherited fields
        // are stored too.
        for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class) || columns.contains(f.getName())) {
                    continue;
                }
                // Private fields must be readable and writable by toValues, fromCursor and setId.
                f.setAccessible(true);
                String column = f.getName();
                Id id = f.getAnnotation(Id.class);
                if (id != null) {
                    if (id.column().length() > 0) {
                        column = id.column();
                    }
                    // If several fields carry @Id, the last one found, the one highest in the
                    // class chain, becomes the key.
                    idField = f;
                    idColumn = column;
                }
                if (f.isAnnotationPresent(Unique.class)) {
                    uniqueColumns.add(column);
                }
                fields.add(f);
                columns.add(column);
            }
        }
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) sb.append(", ");
            sb.append(quoted(columns.get(i))).append(' ').append(sqlType(f.getType()));
            // An @Id field that is also @Unique gets only PRIMARY KEY AUTOINCREMENT, since that
            // check comes first.
            if (f == idField) {
                sb.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (uniqueColumns.contains(columns.get(i))) {
                sb.append(" UNIQUE");
            }
        }
        return sb.append(')').toString();
    }

    /**
     * Date subclasses are INTEGER milliseconds; char, Character, enums and other objects fall
     * through to TEXT.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    long getId(Object entity) {
        // 0 means not set: no @Id field, a null value or a value that is not a Number all give 0.
        if (idField == null) return 0;
        try {
            Object v = idField.get(entity);
            return v instanceof Number ? ((Number) v).longValue() : 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    void setId(Object entity, long id) {
        if (idField == null) return;
        try {
            Class<?> t = idField.getType();
            // Only int and long id fields receive the value; an id of another type keeps what it
            // had.
            if (t == int.class || t == Integer.class) idField.set(entity, (int) id);
            else if (t == long.class || t == Long.class) idField.set(entity, id);
        } catch (IllegalAccessException ignored) {
        }
    }

    /** The entity's values; only the given columns when any are named; the id only when set. */
    ContentValues toValues(Object entity, String... only) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            String column = columns.get(i);
            // The filter compares unquoted names; for only = {"title"} just the title column is
            // put.
            if (only != null && only.length > 0 && !contains(only, column)) continue;
            column = quoted(column);
            // An unset id is left out so SQLite assigns one on insert.
            if (f == idField && getId(entity) == 0) continue;
            Object v;
            try {
                v = f.get(entity);
            } catch (IllegalAccessException e) {
                continue;
            }
            // Booleans become 1 or 0 and dates milliseconds, the same forms SqlWhere.toArg
            // produces, so query arguments compare equal to stored values; other objects are
            // stored as their JSON text.
            if (v == null) values.putNull(column);
            else if (v instanceof Boolean) values.put(column, ((Boolean) v) ? 1 : 0);
            else if (v instanceof Date) values.put(column, ((Date) v).getTime());
            else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(column, ((Number) v).longValue());
            else if (v instanceof Float || v instanceof Double) values.put(column, ((Number) v).doubleValue());
            else if (v instanceof String) values.put(column, (String) v);
            else if (v instanceof byte[]) values.put(column, (byte[]) v);
            else if (v instanceof Character) values.put(column, v.toString());
            else values.put(column, JSON.toJSONString(v));
        }
        return values;
    }

    <T> T fromCursor(Class<T> clz, Cursor cursor) throws Exception {
        // The entity class needs a no-argument constructor, which may be private; without one this
        // throws and query logs the error.
        java.lang.reflect.Constructor<T> ctor = clz.getDeclaredConstructor();
        ctor.setAccessible(true);
        T entity = ctor.newInstance();
        for (int i = 0; i < fields.size(); i++) {
            // Result columns are named without quotes, so the unquoted name is looked up; a
            // missing or NULL column leaves the field at the value the constructor gave it.
            int index = cursor.getColumnIndex(columns.get(i));
            if (index < 0 || cursor.isNull(index)) continue;
            Field f = fields.get(i);
            Class<?> t = f.getType();
            Object v;
            if (t == int.class || t == Integer.class) v = cursor.getInt(index);
            else if (t == long.class || t == Long.class) v = cursor.getLong(index);
            else if (t == short.class || t == Short.class) v = cursor.getShort(index);
            else if (t == byte.class || t == Byte.class) v = (byte) cursor.getInt(index);
            else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(index) != 0;
            else if (t == float.class || t == Float.class) v = cursor.getFloat(index);
            else if (t == double.class || t == Double.class) v = cursor.getDouble(index);
            else if (t == String.class) v = cursor.getString(index);
            else if (t == byte[].class) v = cursor.getBlob(index);
            else if (Date.class.isAssignableFrom(t)) v = new Date(cursor.getLong(index));
            else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                // An empty stored string leaves the char field unchanged.
                if (s == null || s.isEmpty()) continue;
                v = s.charAt(0);
            } else v = JSON.parseObject(cursor.getString(index), f.getGenericType());
            // Values read as JSON use the field's generic type, so a List<String> field gets
            // String elements back.
            f.set(entity, v);
        }
        return entity;
    }

    /** The clause that finds this entity's row: by id, else by its unique columns; null if neither. */
    String keyClause(Object entity, List<String> args) {
        // For an id of 7 this gives "id" = ? with args ["7"].
        if (idField != null && getId(entity) != 0) {
            args.add(String.valueOf(getId(entity)));
            return quoted(idColumn) + " = ?";
        }
        if (uniqueColumns.isEmpty()) return null;
        // Values come through toValues so booleans and dates match their stored form; for title
        // "a" and a null code the clause is "title" = ? AND "code" IS NULL with args ["a"], since
        // = ? never matches NULL.
        ContentValues values = toValues(entity, uniqueColumns.toArray(new String[0]));
        StringBuilder sb = new StringBuilder();
        for (String column : uniqueColumns) {
            if (sb.length() > 0) sb.append(" AND ");
            Object v = values.get(quoted(column));
            if (v == null) {
                sb.append(quoted(column)).append(" IS NULL");
            } else {
                sb.append(quoted(column)).append(" = ?");
                args.add(String.valueOf(v));
            }
        }
        return sb.toString();
    }

    /** A column name as SQL takes it even when it is a keyword (a field named "add", say). */
    static String quoted(String column) {
        return '"' + column + '"';
    }

    /**
     * An exact, case-sensitive comparison of names.
     */
    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) return true;
        }
        return false;
    }
}
