// Stand-in for LitePal (org.litepal): one SQLite database "litepal.db", one table per entity class.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Store {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private Store() {
    }

    /** A new context (a new app start) opens its own database on first use. */
    static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        if (database != null) database.close();
        database = null;
        created.clear();
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The database, with the table of modelClass created on first use. */
    static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (!created.contains(modelClass)) {
            // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field added later
            // gets no column. LitePal instead upgrades tables when the version in litepal.xml
            // rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                if (!column(f).equals("id")) sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
            }
            database.execSQL(sql.append(')').toString());
            created.add(modelClass);
        }
        return database;
    }

    /** Insert, or replace the row with the same id when id > 0; returns the row id and sets the id field. */
    public static long save(Object model) {
        Class<?> modelClass = model.getClass();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(modelClass)) {
                String col = column(f);
                Object v = f.get(model);
                if (col.equals("id")) {
                    idField = f;
                    if (v != null && ((Number) v).longValue() > 0) values.put(col, ((Number) v).longValue());
                } else if (v == null) {
                    values.putNull(col);
                } else if (v instanceof String) {
                    values.put(col, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(col, ((Number) v).doubleValue());
                } else {
                    values.put(col, ((Number) v).longValue());
                }
            }
            long rowId = db(modelClass).insertWithOnConflict(table(modelClass), "id", values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId > 0 && idField != null) idField.set(model, rowId);
            return rowId;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String selection, String[] args) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        try (Cursor cursor = db(modelClass).query(table(modelClass), columns, selection, args, null, null, null)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i < 0 || cursor.isNull(i) && f.getType().isPrimitive()) continue;
                    f.set(row, cursor.isNull(i) ? null : read(cursor, i, f.getType()));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    /** Declared non-static, non-transient fields of a storable type. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
            f.setAccessible(true);
            result.add(f);
        }
        return result;
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    /**
     * Fields of other types, such as java.util.Date or short, get null here, so they are neither
     * stored nor read, though LitePal maps them to columns.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
