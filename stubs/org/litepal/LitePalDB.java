/*
 * Stand-in for LitePal's storage (org.litepal): opens the SQLite database that assets/litepal.xml
 * names (dbname, version, mapped classes) through android.database.sqlite, keeps one table per
 * model class (named after the class, an "id" key plus one column per field) and reads and writes
 * rows. Every value goes into SQL as a parameter.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePalDB {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    private LitePalDB() {
    }

    /**
     * Binds to the application's context; a new application (context) starts from its own database.
     */
    static synchronized void initialize(Context c) {
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (app != context) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = null;
            tables.clear();
            context = app;
        }
    }

    /**
     * Finds the ids of the rows matching conditions; writes the object over them, or inserts it
     * when there are none. Returns the first written row's id, or -1 when nothing was written.
     */
    public static synchronized long saveOrUpdate(LitePalSupport model, String... conditions) {
        String table = table(model.getClass());
        ContentValues values = values(model);
        if (conditions == null || conditions.length == 0) {
            return open().insert(table, null, values);
        }
        List<Long> ids = new ArrayList<>();
        Cursor cursor = open().query(table, new String[]{"id"}, conditions[0], args(conditions),
                null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return open().insert(table, null, values);
        }
        for (long id : ids) {
            open().update(table, values, "id=?", new String[]{String.valueOf(id)});
        }
        return ids.get(0);
    }

    static synchronized <T> List<T> find(Class<T> modelClass, String... conditions) {
        String table = table(modelClass);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<T> result = new ArrayList<>();
        Cursor cursor = open().query(table, null, where, args(conditions), null, null, "id");
        try {
            while (cursor.moveToNext()) {
                result.add(read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static synchronized int delete(Class<?> modelClass, String... conditions) {
        String table = table(modelClass);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return open().delete(table, where, args(conditions));
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ---- database and tables ----

    private static SQLiteDatabase open() {
        if (database != null) {
            return database;
        }
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        String dbName = null;
        int version = 1;
        List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    dbName = value;
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value.trim());
                } else if ("mapping".equals(parser.getName())) {
                    classes.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        database = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables gain missing columns when they are next checked (see table()).
            }
        }.getWritableDatabase();
        for (String name : classes) {
            try {
                table(Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
            }
        }
        return database;
    }

    /**
     * The table of modelClass, created on first use and given any column its fields add.
     */
    private static String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        if (tables.contains(modelClass)) {
            return table;
        }
        SQLiteDatabase db = open();
        if (tables.contains(modelClass)) {
            return table;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase())) {
                // Columns are only ever added. A field taken out of the model keeps its column,
                // whereas LitePal's own upgrade drops columns the model no longer has.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field));
            }
        }
        tables.add(modelClass);
        return table;
    }

    /**
     * The fields that become columns: instance fields of the model class and its superclasses
     * below LitePalSupport whose type is a plain value or a list of strings, except "id".
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || sqlType(field) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Field field) {
        Class<?> t = field.getType();
        if (t == String.class || t == char.class || t == Character.class || isStringList(field)) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Fields of any other type, such as java.util.Date or byte[], get no column, so they are
        // neither saved nor read back; LitePal itself stores both of these types.
        return null;
    }

    private static boolean isStringList(Field field) {
        if (!List.class.isAssignableFrom(field.getType())) {
            return false;
        }
        Type g = field.getGenericType();
        return g instanceof ParameterizedType
                && ((ParameterizedType) g).getActualTypeArguments()[0] == String.class;
    }

    // ---- objects to rows and back ----

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        for (Field field : fields(model.getClass())) {
            String name = field.getName();
            Object v;
            try {
                v = field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof List) {
                // A list of strings is kept as JSON text in the row's own column, for example
                // ["a","b"]. LitePal instead keeps generic collection fields in a separate table
                // tied to the owning row.
                values.put(name, new JSONArray((List<?>) v).toString());
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(name, ((Number) v).longValue());
            } else {
                values.put(name, v.toString());
            }
        }
        return values;
    }

    private static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : fields(modelClass)) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                field.set(model, column(field, cursor, i));
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            if (model instanceof LitePalSupport) {
                Field base = LitePalSupport.class.getDeclaredField("baseObjId");
                base.setAccessible(true);
                base.setLong(model, id);
            }
            for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals("id") && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        if (field.getType() == long.class || field.getType() == Long.class) {
                            field.set(model, id);
                        } else if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(model, (int) id);
                        }
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("cannot read a " + modelClass.getName() + " row", e);
        }
    }

    private static Object column(Field field, Cursor cursor, int i) throws JSONException {
        Class<?> t = field.getType();
        if (t == String.class) return cursor.getString(i);
        if (t == char.class || t == Character.class) return cursor.getString(i).charAt(0);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        // a list of strings, kept as a JSON array
        JSONArray array = new JSONArray(cursor.getString(i));
        ArrayList<String> list = new ArrayList<>();
        for (int k = 0; k < array.length(); k++) {
            list.add(array.getString(k));
        }
        return list;
    }
}
