/*
 * Stand-in for LitePal (org.litepal, not served): how models are kept. One SQLite database (the
 * default one, or the one LitePal.use names); one table per model class, named after the class in
 * lower case, with an "id" key (the model's baseObjId, and its field "id" when it has one) and one
 * column per stored field (numbers, booleans, text, dates as ms, byte[]). A model field of another
 * model is a one-to-one link kept as "<that class>_id" in this table; a List of another model is a
 * one-to-many link kept as "<this class>_id" in that model's table. Eager finds load the linked
 * models one level deep. Callers' where-clauses are passed to SQLite with their arguments bound.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    private static Context context;
    private static String dbName = "litepal";
    private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<String, SQLiteOpenHelper>();
    private static final Map<String, Set<String>> COLUMNS = new HashMap<String, Set<String>>();

    private Store() {
    }

    /** A new app starts from its own default database: nothing opened or read for an earlier one is kept. */
    static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            HELPERS.clear();
            COLUMNS.clear();
            dbName = "litepal";
        }
        context = app;
    }

    static synchronized void use(String name) {
        dbName = name;
    }

    public static synchronized SQLiteDatabase db() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize has not run");
        }
        SQLiteOpenHelper helper = HELPERS.get(dbName);
        if (helper == null) {
            // The version stays 1 and both hooks are empty, so a table only ever gains columns (in
            // ensure) and never loses them, whereas LitePal takes the version from litepal.xml
            // and, when it rises, also drops the columns and tables of removed fields and classes.
            helper = new SQLiteOpenHelper(context, dbName + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            HELPERS.put(dbName, helper);
        }
        return helper.getWritableDatabase();
    }

    private static Field baseObjIdField;

    /** A model's row id (LitePalSupport keeps its getter protected). */
    static synchronized long idOf(LitePalSupport model) {
        try {
            if (baseObjIdField == null) {
                baseObjIdField = LitePalSupport.class.getDeclaredField("baseObjId");
                baseObjIdField.setAccessible(true);
            }
            return baseObjIdField.getLong(model);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- mapping ----

    public static String table(Class<?> clz) {
        return clz.getSimpleName().toLowerCase(Locale.US);
    }

    private static boolean isModel(Class<?> c) {
        return c != null && LitePalSupport.class.isAssignableFrom(c);
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || t == String.class
                || t == Character.class || Date.class.isAssignableFrom(t) || t == byte[].class;
    }

    /** Each class's stored fields, looked up once. */
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

    private static List<Field> storedFields(Class<?> clz) {
        List<Field> cached = FIELDS.get(clz);
        if (cached != null) return cached;
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clz; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || (column != null && column.ignore())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        fields = Collections.unmodifiableList(fields);
        FIELDS.put(clz, fields);
        return fields;
    }

    static List<Field> simpleFields(Class<?> clz) {
        List<Field> out = new ArrayList<Field>();
        for (Field f : storedFields(clz)) {
            if (isSimple(f.getType()) && !isIdField(f)) out.add(f);
        }
        return out;
    }

    private static boolean isIdField(Field f) {
        return "id".equalsIgnoreCase(f.getName()) && (f.getType() == int.class || f.getType() == long.class
                || f.getType() == Integer.class || f.getType() == Long.class);
    }

    static Field idField(Class<?> clz) {
        for (Field f : storedFields(clz)) {
            if (isIdField(f)) return f;
        }
        return null;
    }

    /** Model fields (one-to-one links). */
    static List<Field> oneToOne(Class<?> clz) {
        List<Field> out = new ArrayList<Field>();
        for (Field f : storedFields(clz)) {
            if (isModel(f.getType())) out.add(f);
        }
        return out;
    }

    /** List-of-model fields (one-to-many links), with the element class. */
    static Map<Field, Class<?>> oneToMany(Class<?> clz) {
        Map<Field, Class<?>> out = new HashMap<Field, Class<?>>();
        for (Field f : storedFields(clz)) {
            if (!Collection.class.isAssignableFrom(f.getType())) continue;
            Type g = f.getGenericType();
            if (g instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
                if (arg instanceof Class && isModel((Class<?>) arg)) out.put(f, (Class<?>) arg);
            }
        }
        return out;
    }

    /** Creates the table, and adds any column it lacks; answers the database it did so in, for the statement that follows. */
    static synchronized SQLiteDatabase ensure(Class<?> clz, String... extraColumns) {
        String table = table(clz);
        SQLiteDatabase db = db();
        Set<String> have = COLUMNS.get(dbName + "/" + table);
        if (have == null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            have = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (c.moveToNext()) have.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
            } finally {
                c.close();
            }
            COLUMNS.put(dbName + "/" + table, have);
        }
        List<String> wanted = new ArrayList<String>();
        for (Field f : simpleFields(clz)) wanted.add(f.getName().toLowerCase(Locale.US) + " " + sqlType(f.getType()));
        for (Field f : oneToOne(clz)) wanted.add(table(f.getType()) + "_id INTEGER");
        for (String extra : extraColumns) wanted.add(extra + " INTEGER");
        for (String def : wanted) {
            String name = def.substring(0, def.indexOf(' '));
            if (!have.contains(name)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + def);
                have.add(name);
            }
        }
        return db;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        for (Field f : simpleFields(model.getClass())) {
            String col = f.getName().toLowerCase(Locale.US);
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (v == null) values.putNull(col);
            else if (v instanceof Boolean) values.put(col, ((Boolean) v) ? 1 : 0);
            else if (v instanceof Date) values.put(col, ((Date) v).getTime());
            else if (v instanceof Float || v instanceof Double) values.put(col, ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(col, ((Number) v).longValue());
            else if (v instanceof byte[]) values.put(col, (byte[]) v);
            else values.put(col, v.toString());
        }
        return values;
    }

    static <T> T read(Class<T> clz, Cursor c) throws Exception {
        Constructor<T> ctor = clz.getDeclaredConstructor();
        ctor.setAccessible(true);
        T model = ctor.newInstance();
        int idIndex = c.getColumnIndex("id");
        if (idIndex >= 0) {
            long id = c.getLong(idIndex);
            ((LitePalSupport) model).assignBaseObjId(id);
            Field idField = idField(clz);
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(model, (int) id);
                else idField.set(model, id);
            }
        }
        for (Field f : simpleFields(clz)) {
            int i = c.getColumnIndex(f.getName().toLowerCase(Locale.US));
            if (i < 0 || c.isNull(i)) continue;
            Class<?> t = f.getType();
            Object v;
            if (t == int.class || t == Integer.class) v = c.getInt(i);
            else if (t == long.class || t == Long.class) v = c.getLong(i);
            else if (t == short.class || t == Short.class) v = c.getShort(i);
            else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
            else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
            else if (t == float.class || t == Float.class) v = c.getFloat(i);
            else if (t == double.class || t == Double.class) v = c.getDouble(i);
            else if (t == byte[].class) v = c.getBlob(i);
            else if (Date.class.isAssignableFrom(t)) v = new Date(c.getLong(i));
            else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                if (s == null || s.isEmpty()) continue;
                v = s.charAt(0);
            } else v = c.getString(i);
            f.set(model, v);
        }
        return model;
    }

    // ---- operations ----

    static <T> List<T> find(Class<T> clz, String[] columns, String[] conditions, String order, String limit, boolean eager) {
        SQLiteDatabase db = ensure(clz);
        String[] cols = null;
        if (columns != null && columns.length > 0) {
            List<String> list = new ArrayList<String>(Arrays.asList(columns));
            if (!list.contains("id")) list.add("id");
            cols = list.toArray(new String[0]);
        }
        List<T> out = new ArrayList<T>();
        Cursor c = db.query(table(clz), cols, where(conditions), args(conditions), null, null, order, limit);
        try {
            while (c.moveToNext()) out.add(read(clz, c));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        if (eager) {
            for (T model : out) loadLinks(model);
        }
        return out;
    }

    static int count(Class<?> clz, String[] conditions) {
        Cursor c = ensure(clz).query(table(clz), new String[]{"count(*)"}, where(conditions), args(conditions), null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static void loadLinks(Object model) {
        Class<?> clz = model.getClass();
        long id = idOf((LitePalSupport) model);
        try {
            for (Field f : oneToOne(clz)) {
                Cursor c = db().query(table(clz), new String[]{table(f.getType()) + "_id"}, "id = ?",
                        new String[]{String.valueOf(id)}, null, null, null);
                long linked = 0;
                try {
                    if (c.moveToFirst() && !c.isNull(0)) linked = c.getLong(0);
                } finally {
                    c.close();
                }
                if (linked > 0) {
                    List<?> found = find(f.getType(), null, new String[]{"id = ?", String.valueOf(linked)}, null, null, false);
                    f.set(model, found.isEmpty() ? null : found.get(0));
                }
            }
            for (Map.Entry<Field, Class<?>> e : oneToMany(clz).entrySet()) {
                ensure(e.getValue(), table(clz) + "_id");
                List<?> children = find(e.getValue(), null, new String[]{table(clz) + "_id = ?", String.valueOf(id)}, null, null, false);
                if (e.getKey().getType().isAssignableFrom(ArrayList.class)) {
                    e.getKey().set(model, new ArrayList<Object>(children));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Inserts or updates the model's row, then records its links to models that are saved. */
    public static boolean save(LitePalSupport model) {
        Class<?> clz = model.getClass();
        SQLiteDatabase db = ensure(clz);
        ContentValues values = values(model);
        // An error from update, or from reading the model by reflection here or in saveLinks, is
        // thrown to the caller, and only a failed insert gives false, whereas LitePal's save
        // catches every exception and returns false, leaving the throwing form to saveThrows.
        if (model.isSaved()) {
            db.update(table(clz), values, "id = ?", new String[]{String.valueOf(idOf(model))});
        } else {
            long id = db.insert(table(clz), null, values);
            if (id <= 0) return false;
            model.assignBaseObjId(id);
        }
        saveLinks(model);
        return true;
    }

    private static void saveLinks(LitePalSupport model) {
        Class<?> clz = model.getClass();
        String id = String.valueOf(idOf(model));
        try {
            for (Field f : oneToOne(clz)) {
                LitePalSupport linked = (LitePalSupport) f.get(model);
                if (linked != null && linked.isSaved()) {
                    ContentValues v = new ContentValues();
                    v.put(table(f.getType()) + "_id", idOf(linked));
                    db().update(table(clz), v, "id = ?", new String[]{id});
                }
            }
            for (Map.Entry<Field, Class<?>> e : oneToMany(clz).entrySet()) {
                Collection<?> children = (Collection<?>) e.getKey().get(model);
                if (children == null) continue;
                ensure(e.getValue(), table(clz) + "_id");
                for (Object child : children) {
                    if (child instanceof LitePalSupport && ((LitePalSupport) child).isSaved()) {
                        ContentValues v = new ContentValues();
                        v.put(table(clz) + "_id", idOf(model));
                        db().update(table(e.getValue()), v, "id = ?", new String[]{String.valueOf(idOf((LitePalSupport) child))});
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Updates the rows the conditions find with the model's values, or saves it when none match. */
    public static boolean saveOrUpdate(LitePalSupport model, String... conditions) {
        if (conditions == null || conditions.length == 0) return save(model);
        Class<?> clz = model.getClass();
        SQLiteDatabase db = ensure(clz);
        List<Long> ids = new ArrayList<Long>();
        Cursor c = db.query(table(clz), new String[]{"id"}, where(conditions), args(conditions), null, null, null);
        try {
            while (c.moveToNext()) ids.add(c.getLong(0));
        } finally {
            c.close();
        }
        if (ids.isEmpty()) {
            model.assignBaseObjId(0);
            return save(model);
        }
        for (Long id : ids) {
            model.assignBaseObjId(id);
            save(model);
        }
        model.assignBaseObjId(ids.get(0));
        return true;
    }

    public static int delete(LitePalSupport model) {
        if (!model.isSaved()) return 0;
        // Only this row is removed, and the count covers it alone, whereas LitePal's delete also
        // removes the rows of other models that hold this one's id as their foreign key and counts
        // them too.
        int n = db().delete(table(model.getClass()), "id = ?", new String[]{String.valueOf(idOf(model))});
        model.assignBaseObjId(0);
        return n;
    }

    static int deleteAll(Class<?> clz, String... conditions) {
        return ensure(clz).delete(table(clz), where(conditions), args(conditions));
    }

    static int updateAll(Class<?> clz, ContentValues values, String... conditions) {
        return ensure(clz).update(table(clz), values, where(conditions), args(conditions));
    }

    /**
     * Saves each model in turn, with no transaction around them: a transaction holds the database's one connection,
     * and each save takes the class lock (ensure, idOf), which another thread may hold while it waits for that connection.
     */
    static boolean saveAll(Collection<? extends LitePalSupport> models) {
        // A failed save stops the loop at that model and leaves the models before it saved,
        // whereas LitePal's saveAll runs the whole collection in one transaction and rolls all of
        // it back.
        for (LitePalSupport m : models) {
            if (!save(m)) return false;
        }
        return true;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
