/*
 * Maps annotated Java classes to SQLite tables named after each class's simple name, and wraps the
 * platform database calls. Query helpers take column names from SqlBuilder and fields from EATool,
 * then fill one new instance per cursor row through parseToEntity. Writes go through ContentValues
 * or through literal SQL from SqlBuilder. Most wrappers catch and log exceptions and return null,
 * 0 or an empty list instead of throwing. Transactions must be begun, marked successful and ended
 * in that order, on one thread.
 */
package com.lorvelix.common.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lorvelix.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库基本封装类
 */
public class BaseEASQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseEASQLiteOpenHelper(Context context, String name,
            CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Empty here, so this class creates no tables on first open by itself.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Empty here, so a version increase changes no schema by itself.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the first matching row as a new instance of clz, or null when nothing matches or the
     * query fails. whereArgs fill the ? marks in whereClause.
     */
    public <T> T queryTopOne(Class<T> clz, String whereClause, String[] whereArgs) {
        T result = null;
        String[] columns = SqlBuilder.getColumns(clz);
        Field[] fields = EATool.getField(clz);
        Cursor cursor = null;
        try {
            cursor = query(clz.getSimpleName(), columns, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = parseToEntity(clz, cursor, fields);
                cursor.close();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Gets no bound arguments, so values must be written into whereClause, and a null clause
     * selects every row. The list is empty when no row matches or the query fails, and holds only
     * the rows read so far if a failure happens mid-loop.
     */
    public <T> List<T> queryAll(Class<T> clz, String whereClause) {
        List<T> results = new ArrayList<T>();
        String[] columns = SqlBuilder.getColumns(clz);
        Field[] fields = EATool.getField(clz);
        Cursor cursor = null;
        try {
            cursor = query(clz.getSimpleName(), columns, whereClause, null,
                    null, null, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    results.add(parseToEntity(clz, cursor, fields));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Walks the rows like the two-argument form, adding bound args, an ordering and a LIMIT string
     * such as "10".
     */
    public <T> List<T> queryAll(Class<T> clz, String whereClause, String[] whereArgs, String orderBy, String limit) {
        List<T> results = new ArrayList<T>();
        String[] columns = SqlBuilder.getColumns(clz);
        Field[] fields = EATool.getField(clz);
        Cursor cursor = null;
        try {
            cursor = query(clz.getSimpleName(), columns, whereClause, whereArgs,
                    null, null, orderBy, limit);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    results.add(parseToEntity(clz, cursor, fields));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 将cursor里的字段值填充到java实体
     */
    public static <T> T parseToEntity(Class<T> clz, Cursor cursor, Field[] fields) {
        // Fills a field only when a column has the same Java field name, except that _id goes into
        // rowid; annotation fieldName values are not used here. The first exception stops the
        // filling but still returns the partly filled instance. The result is null only when clz
        // cannot be created through its no-argument constructor.
        T instance = null;
        try {
            instance = clz.newInstance();
            int cou = cursor.getColumnCount();
            for (int i = 0; i < cou; i++) {
                String column = cursor.getColumnName(i);
                for (int j = 0; j < fields.length; j++) {
                    // The break keeps only the first matching field; fields is expected to be
                    // EATool.getField(clz).
                    if ((BaseBean._ID.equals(column) && "rowid"
                            .equals(fields[j].getName()))
                            || column.equals(fields[j].getName())) {
                        fields[j].set(instance, EATool.getValue(cursor,
                                fields[j], column));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return instance;
    }

    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    /**
     * Returns null instead of throwing when opening the database or running the query fails, so
     * callers must null-check.
     */
    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            cursor = db.query(table, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return cursor;
    }

    /**
     * Returns the number of changed rows, which is 0 both on failure and when nothing matched.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
        int affected = 0;
        try {
            SQLiteDatabase db = super.getWritableDatabase();
            affected = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return affected;
    }

    /**
     * Inserts the row, or overwrites a row that conflicts on a key or unique column. Returns the
     * row id, or 0 if an exception was caught.
     */
    public long replace(String table, ContentValues values){
        long id = 0;
        try {
            SQLiteDatabase db = super.getWritableDatabase();
            id = db.replace(table, null, values);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return id;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        int affected = 0;
        try {
            SQLiteDatabase db = super.getWritableDatabase();
            affected = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return affected;
    }

    /**
     * Builds a literal INSERT that leaves out key fields, so SQLite assigns the id, but the new id
     * is not returned. Failures are only logged.
     */
    public void insert(Object instance) {
        String sql = SqlBuilder.getInsertSql(instance, false);
        execSQL(sql);
    }

    /**
     * SQLiteOpenHelper returns its cached open database, so begin, set-successful and end all act
     * on the same database.
     */
    public void beginTransaction() {
        SQLiteDatabase db = super.getWritableDatabase();
        db.beginTransaction();
    }

    public void endTransaction() {
        SQLiteDatabase db = super.getWritableDatabase();
        db.endTransaction();
    }

    public void setTransactionSuccessful() {
        SQLiteDatabase db = super.getWritableDatabase();
        db.setTransactionSuccessful();
    }

    /**
     * Skips key fields and null values, then returns the new row id from insert below, or 0 if an
     * exception was caught.
     */
    public long saveBindId(Object instance) {
        ContentValues cv = SqlBuilder.getContentValuesByObj(instance);
        return insert(instance.getClass().getSimpleName(), null, cv);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        long id = 0;
        try {
            SQLiteDatabase db = super.getWritableDatabase();
            id = db.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return id;
    }

    /**
     * Returns null on failure; the caller must close the returned cursor.
     */
    public Cursor rawQuery(String sql, String[] whereArgs) {
        Cursor c = null;
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            c = db.rawQuery(sql, whereArgs);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return c;
    }

    /**
     * An empty or null strWhere counts the whole table. Table name and clause are pasted into the
     * SQL text as given, and whereArgs bind the ? marks in strWhere. Returns 0 on failure.
     */
    public int queryCount(String tableName, String strWhere, String[] whereArgs) {
        Cursor cursor = null;
        int count = 0;
        StringBuilder sql = new StringBuilder("select Count(*) from " + tableName);
        if (!TextUtils.isEmpty(strWhere)) {
            sql.append(" where " + strWhere);
        }
        try {
            cursor = super.getReadableDatabase().rawQuery(sql.toString(), whereArgs);
            if (cursor != null) {
                // Count(*) yields exactly one row, so the first row holds the count.
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Errors are logged and not thrown, so a caller cannot tell that the statement failed.
     */
    public void execSQL(String sql) {
        try {
            super.getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * 检测表中是否含有指定列
     */
    protected boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Reads the table's CREATE statement from sqlite_master and splits the text between the
        // first "(" and the first ")" on commas. A column matches when the word before its first
        // space equals columnName, ignoring case. For example "CREATE TABLE T(_id INTEGER PRIMARY
        // KEY,name TEXT)" matches "NAME". A definition with no space, or one after a nested ")",
        // is never seen. Returns false for an unknown table or on any error.
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select sql from sqlite_master where name = ?",
                    new String[] { tableName });

            if (null != cursor && cursor.moveToFirst()) {
                if (cursor.getColumnCount() > 0) {
                    String sql = cursor.getString(0);
                    if (null != sql && sql.contains("(") && sql.contains(")")) {
                        String[] columns = sql.substring(sql.indexOf("(") + 1, sql.indexOf(")")).split(
                                ",");

                        if (null != columns) {
                            for (int i = 0; i < columns.length; i++) {
                                String column = columns[i].trim();
                                if (column.contains(" ")
                                        && (columnName.equalsIgnoreCase(column.substring(0,
                                        column.indexOf(" "))))) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("WLTest", "checkColumnExists..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        LogUtils.log("WLTest", "table " + tableName + " column " + columnName + " " + result);

        return result;
    }

    /**
     * Closes the open database; a later read or write call opens it again.
     */
    public synchronized void closeDB() {
        close();
    }
}
