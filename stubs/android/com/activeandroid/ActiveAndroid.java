// Working replacement for ActiveAndroid's ActiveAndroid: the database "echame.db", its tables and transactions.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<String>();

    private ActiveAndroid() {
    }

    // Drops any earlier handle (under Robolectric every test has a new app and database).
    public static synchronized void initialize(Context context) {
        tables.clear();
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = context.openOrCreateDatabase("echame.db", Context.MODE_PRIVATE, null);
    }

    public static void beginTransaction() {
        database.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public static void endTransaction() {
        database.endTransaction();
    }

    // Rows of the type's table (created first if needed) as new instances; used by From.
    public static <T extends Model> List<T> query(Class<T> type, String where, String[] args, String limit) {
        Cursor cursor = database.query(table(type), null, where, args, null, null, null, limit);
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T item = type.newInstance();
                item.load(cursor);
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    static SQLiteDatabase database() {
        return database;
    }

    static synchronized String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getSimpleName();
        if (!tables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : Model.columns(type)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(' ').append(sqlType(f.getType()));
            }
            database.execSQL(sql.append(')').toString());
            tables.add(name);
        }
        return name;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
