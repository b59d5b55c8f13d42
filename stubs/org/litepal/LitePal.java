// Stand-in for LitePal (org.litepal.LitePal; LitePal is not served here): a small ORM on android.database.sqlite.
// Configuration from assets/litepal.xml (<dbname value>, <version value>, <list><mapping class/></list>).
// One table per model class (lower-case simple name), one column per stored field (lower-case field name),
// primary key "id"; a model's own "id" field receives the row id. Conditions are "column = ?" strings whose
// values are passed as SQL parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps model classes to SQLite tables by reflection and creates the table of each mapped class
 * when the database first opens. Unlike LitePal, it handles no associations between models, and it
 * never drops tables or columns or changes a column's type. It only adds missing columns.
 */
public class LitePal {

    private static Context context;
    private static String dbName = "litepal.db";
    private static int version = 1;
    private static final List<String> mappings = new ArrayList<>();
    private static SQLiteDatabase db;
    private static final Set<Class<?>> tablesReady = new HashSet<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A new application (a new test) opens its own database.
        if (db != null) db.close();
        db = null;
        tablesReady.clear();
        mappings.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value").trim();
                    if (!dbName.endsWith(".db")) dbName = dbName + ".db";
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    mappings.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml: " + e.getMessage(), e);
        }
    }

    /** The open database; tables of every mapped class exist once this returns. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbName), null);
            for (String name : mappings) {
                try {
                    ensureTable(Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml mapping " + name, e);
                }
            }
            // The version is only recorded here. No upgrade step compares it with the stored
            // version, unlike LitePal, which upgrades the tables when the version in litepal.xml
            // rises.
            db.setVersion(version);
        }
        return db;
    }

    // ---- queries

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        SQLiteDatabase database = ready(modelClass);
        List<T> result = new ArrayList<>();
        // Rows always come back ordered by id here, while LitePal adds no ORDER BY unless order()
        // is called on the query.
        try (Cursor c = database.query(tableName(modelClass), null, where, args, null, null, "id", limit)) {
            while (c.moveToNext()) result.add(fromCursor(modelClass, c));
        }
        return result;
    }

    // ---- writes

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            for (T model : models) saveModel(model);
            database.setTransactionSuccessful();
            return true;
        } finally {
            database.endTransaction();
        }
    }

    public static int deleteAll(Class<?> modelClass) {
        return ready(modelClass).delete(tableName(modelClass), null, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return ready(modelClass).delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Insert (unsaved) or update (saved) of one model; used by LitePalSupport.save(). */
    public static boolean saveModel(LitePalSupport model) {
        Class<?> cls = model.getClass();
        SQLiteDatabase database = ready(cls);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(cls)) {
                if (isId(f)) {
                    idField = f;
                    continue;
                }
                put(values, column(f), f.get(model));
            }
            if (model.isSaved()) {
                database.update(tableName(cls), values, "id = ?", new String[]{String.valueOf(model.getBaseObjId())});
            } else {
                long id = database.insertOrThrow(tableName(cls), null, values);
                LitePalSupport.assignBaseObjId(model, id);
            }
            if (idField != null) setId(idField, model, model.getBaseObjId());
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- mapping

    static String[] args(String[] conditions) {
        if (conditions.length <= 1) return null;
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }

    static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static boolean isId(Field f) {
        String n = f.getName();
        return ("id".equalsIgnoreCase(n) || "_id".equals(n))
                && (f.getType() == long.class || f.getType() == Long.class
                || f.getType() == int.class || f.getType() == Integer.class);
    }

    private static void setId(Field f, Object model, long id) throws IllegalAccessException {
        if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
        else f.set(model, id);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    /** Stored fields: declared in the model classes below LitePalSupport, not static/transient/ignored, of a simple type. */
    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = fieldCache.get(cls);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                Column col = f.getAnnotation(Column.class);
                if (col != null && col.ignore()) continue;
                // Fields of any other type are skipped, such as another model or a collection of
                // models, where LitePal would map an association.
                if (sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        fieldCache.put(cls, list);
        return list;
    }

    /** Creates the table, or adds the columns an older table lacks. */
    private static synchronized SQLiteDatabase ready(Class<?> cls) {
        SQLiteDatabase database = getDatabase();
        if (!tablesReady.contains(cls)) ensureTable(cls);
        return database;
    }

    private static void ensureTable(Class<?> cls) {
        String table = tableName(cls);
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
        }
        for (Field f : fields(cls)) {
            // A field removed from a model keeps its column, and a field whose type changed keeps
            // its old column type, since only missing columns are added.
            if (isId(f) || existing.contains(column(f))) continue;
            db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column(f) + "\" " + sqlType(f.getType()));
        }
        tablesReady.add(cls);
    }

    private static void put(ContentValues v, String col, Object value) {
        if (value == null) v.putNull(col);
        else if (value instanceof Boolean) v.put(col, (Boolean) value ? 1 : 0);
        else if (value instanceof Date) v.put(col, ((Date) value).getTime());
        else if (value instanceof Long) v.put(col, (Long) value);
        else if (value instanceof Integer) v.put(col, (Integer) value);
        else if (value instanceof Short) v.put(col, (Short) value);
        else if (value instanceof Byte) v.put(col, (Byte) value);
        else if (value instanceof Double) v.put(col, (Double) value);
        else if (value instanceof Float) v.put(col, (Float) value);
        else if (value instanceof byte[]) v.put(col, (byte[]) value);
        else v.put(col, value.toString());
    }

    private static <T> T fromCursor(Class<T> cls, Cursor c) {
        try {
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            long id = c.getLong(c.getColumnIndexOrThrow("id"));
            LitePalSupport.assignBaseObjId((LitePalSupport) model, id);
            for (Field f : fields(cls)) {
                if (isId(f)) {
                    setId(f, model, id);
                    continue;
                }
                int i = c.getColumnIndex(column(f));
                // A NULL column leaves the field at the value the model's constructor gave it.
                if (i < 0 || c.isNull(i)) continue;
                f.set(model, read(f.getType(), c, i));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot load " + cls.getName(), e);
        }
    }

    private static Object read(Class<?> t, Cursor c, int i) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == byte[].class) return c.getBlob(i);
        return c.getString(i);
    }
}
