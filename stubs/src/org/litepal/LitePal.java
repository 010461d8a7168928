// Stand-in for LitePal's LitePal entry point, on real SQLite (LitePal is not served by any registry).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> TABLES = new HashSet<>();

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePalApplication.context = app != null ? app : context;
        if (helper != null) {
            helper.close();
        }
        // The database name and version are fixed here and onUpgrade does nothing, so no
        // litepal.xml is read and a table built once is never changed. Real LitePal takes the
        // name, version and mapped classes from litepal.xml and alters tables when the version
        // rises.
        helper = new SQLiteOpenHelper(LitePalApplication.context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TABLES.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static FluentQuery order(String order) {
        return new FluentQuery(null).order(order);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(modelClass.getSimpleName(), selection(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(modelClass.getSimpleName(), values, selection(conditions), args(conditions));
    }

    public static boolean save(Object model) {
        try {
            Field idField = null;
            long id = 0;
            ContentValues values = new ContentValues();
            for (Field f : fields(model.getClass())) {
                Object value = f.get(model);
                if (!f.getName().equalsIgnoreCase("id")) {
                    values.putObject(f.getName(), value instanceof Character ? value.toString() : value);
                } else if (f.getType() == long.class) {
                    idField = f;
                    id = f.getLong(model);
                }
            }
            SQLiteDatabase db = db(model.getClass());
            String table = model.getClass().getSimpleName();
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(table, "id", values);
            if (id > 0 && idField != null) {
                idField.setLong(model, id);
            }
            return id > 0;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String order) {
        String sql = "SELECT * FROM " + modelClass.getSimpleName();
        if (selection(conditions) != null) {
            sql += " WHERE " + conditions[0];
        }
        if (order != null) {
            sql += " ORDER BY " + order;
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(modelClass).rawQuery(sql, args(conditions))) {
            Map<String, Integer> columns = new HashMap<>();
            for (int n = 0; n < cursor.getColumnCount(); n++) {
                columns.put(cursor.getColumnName(n).toLowerCase(Locale.ROOT), n);
            }
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = ctor.newInstance();
                for (Field f : fields(modelClass)) {
                    Integer n = columns.get(f.getName().toLowerCase(Locale.ROOT));
                    if (n != null && !(cursor.isNull(n) && f.getType().isPrimitive())) {
                        f.set(model, cursor.isNull(n) ? null : read(cursor, n, kind(f.getType())));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int n, String kind) {
        switch (kind) {
            case "int": case "integer": return cursor.getInt(n);
            case "long": return cursor.getLong(n);
            case "short": return cursor.getShort(n);
            case "byte": return (byte) cursor.getInt(n);
            case "boolean": return cursor.getInt(n) != 0;
            case "double": return cursor.getDouble(n);
            case "float": return cursor.getFloat(n);
            case "char": case "character": return cursor.getString(n).isEmpty() ? null : cursor.getString(n).charAt(0);
            default: return cursor.getString(n);
        }
    }

    private static String kind(Class<?> type) {
        return type.isPrimitive() || type.getName().startsWith("java.lang.") ? type.getSimpleName().toLowerCase(Locale.ROOT) : "";
    }

    private static String sqlType(Class<?> type) {
        switch (kind(type)) {
            case "string": case "char": case "character": return "TEXT";
            case "double": case "float": return "REAL";
            case "int": case "integer": case "long": case "short": case "byte": case "boolean": return "INTEGER";
            default: return null;
        }
    }

    /**
     * Only fields whose type sqlType maps are stored, so java.util.Date fields and associated
     * models are left out of the table and never saved or loaded. Real LitePal maps Date columns
     * and associations too.
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (TABLES.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                if (!f.getName().equalsIgnoreCase("id")) {
                    sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
