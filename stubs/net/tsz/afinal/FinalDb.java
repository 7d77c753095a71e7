// Stand-in for afinal's net.tsz.afinal.FinalDb (afinal is served by no registry): a small ORM on
// an SQLite database of the given name. A class is stored in a table named after it (dots as
// underscores), one column per field of a plain type (string, number, boolean, date); the key is
// the field marked @Id, else one named "id" or "_id", and a numeric key left 0 is given by SQLite.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> DBS = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> made = new HashSet<>();

    private FinalDb(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        FinalDb d = DBS.get(dbName);
        if (d == null) {
            d = new FinalDb(context, dbName);
            DBS.put(dbName, d);
        }
        return d;
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field key = keyField(clazz);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(clazz)) {
                Object v = f.get(entity);
                if (f.equals(key) && isNumber(f.getType()) && (v == null || ((Number) v).longValue() == 0)) continue;
                put(values, f.getName(), v);
            }
            long row = db.insertOrThrow(table(clazz), null, values);
            // A numeric key that SQLite gave is written back into the entity, so a later
            // deleteById works on it. afinal's own save leaves the key unset and offers saveBindId
            // for that.
            if (key != null && isNumber(key.getType()) && !values.containsKey(key.getName())) {
                setNumber(entity, key, row);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere, null);
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        Field key = keyField(clazz);
        if (key == null) throw new IllegalArgumentException(clazz.getName() + " has no id field");
        db.delete(table(clazz), key.getName() + " = ?", new String[]{String.valueOf(id)});
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(clazz);
        try (Cursor c = db.query(table(clazz), null, where, args, null, null, "rowid")) {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T t = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(t, read(c, i, f.getType()));
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private synchronized void checkTable(Class<?> clazz) {
        if (made.contains(clazz)) return;
        Field key = keyField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
        boolean first = true;
        for (Field f : columns(clazz)) {
            if (!first) sql.append(", ");
            first = false;
            sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
            if (f.equals(key)) sql.append(isNumber(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        db.execSQL(sql.append(')').toString());
        made.add(clazz);
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static Field keyField(Class<?> clazz) {
        Field byName = null;
        for (Field f : columns(clazz)) {
            if (f.isAnnotationPresent(Id.class)) return f;
            if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) byName = f;
        }
        return byName;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isNumber(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class;
    }

    private static String sqlType(Class<?> t) {
        if (isNumber(t) || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == String.class) return "TEXT";
        return null;
    }

    private static void put(ContentValues values, String name, Object v) {
        if (v == null) values.putNull(name);
        else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) values.put(name, ((Date) v).getTime());
        else if (v instanceof Double || v instanceof Float) values.put(name, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(name, ((Number) v).longValue());
        else values.put(name, v.toString());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return new Date(c.getLong(i));
    }

    private static void setNumber(Object entity, Field f, long v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(entity, (int) v);
        else if (t == short.class || t == Short.class) f.set(entity, (short) v);
        else f.set(entity, v);
    }
}
