/*
 * Turns EADBField-annotated classes into SQL text and ContentValues, naming each table after the
 * class's simple name. A column's name is the annotation's fieldName, or the Java field name when
 * fieldName is empty. Fields and annotations are read from EATool as parallel arrays. Inserts take
 * one of two paths: getContentValuesByObj for bound values, or getInsertSql for a literal
 * statement whose values are escaped by toSqlLiteral.
 */
package com.lorvelix.common.db.base;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.utils.HashUtils;
import com.lorvelix.utils.LogUtils;

import java.lang.reflect.Field;

public class SqlBuilder {

    private static final String TAG = SqlBuilder.class.getSimpleName();

    /**
     * 从类获得创建表的SQL
     */
    public static String getCreateTableSql(Class<?> clz) {
        // Builds one column definition per annotated field inside CREATE TABLE IF NOT EXISTS, so
        // an existing table is left unchanged even if the class has gained fields.
        String tableName = clz.getSimpleName();
        Field[] fields = EATool.getField(clz);
        EADBField[] annotations = EATool.getEADBField(fields);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < annotations.length; i++) {
            Field field = fields[i];
            EADBField annotation = annotations[i];
            EADBFieldType type = annotation.type();
            EADBFieldMode[] modes = annotation.mode();
            boolean isKey = false;
            boolean isUnique = false;
            boolean isNotNull = false;
            for (int j = 0; j < modes.length; j++) {
                EADBFieldMode m = modes[j];
                if (m == EADBFieldMode.Key) {
                    isKey = true;
                } else if (m == EADBFieldMode.Unique) {
                    isUnique = true;
                } else if (m == EADBFieldMode.NotNull) {
                    isNotNull = true;
                }
            }
            // The parts are name, type text, then flags. A field named "_id" with Key mode and
            // type Default becomes "_id  INTEGER PRIMARY KEY". Any other type puts type.toString()
            // right after the space, Unique adds " UNIQUE" and NotNull adds " NOT NULL".
            String fragment = String.format("%s %s%s%s%s", "".equals(annotation.fieldName()) ? field.getName()
                    : annotation.fieldName(), EADBFieldType.Default == type ? "" : type.toString(),
                            isKey ? " INTEGER PRIMARY KEY" : "", isUnique ? " UNIQUE" : "", isNotNull ? " NOT NULL"
                                    : "");
            // A comma follows every fragment but the last; with no annotated fields the statement
            // becomes "CREATE TABLE IF NOT EXISTS X();".
            sb.append(fragment + (i + 1 == annotations.length ? "" : ","));
        }
        String result = String.format("CREATE TABLE IF NOT EXISTS %s(%s);", tableName, sb);
        LogUtils.log(TAG, "create table sql:" + result);
        return result;
    }

    /**
     * 从类获得删表的SQL
     */
    public static String getDropTableSql(Class<?> clz) {
        // IF EXISTS makes dropping an absent table a no-op.
        String result = "DROP TABLE IF EXISTS " + clz.getSimpleName() + ";";
        LogUtils.log(TAG, "drop table sql:" + result);
        return result;
    }

    /**
     * tableName goes into the statement as given.
     */
    public static String getDropTableSql(String tableName) {
        String result = "DROP TABLE IF EXISTS " + tableName + ";";
        LogUtils.log(TAG, "drop table sql:" + result);
        return result;
    }

    /**
     * 获得类中对应字段名数组
     */
    public static String[] getColumns(Class<?> clz) {
        // Names come back in EATool.getField order, and the query helpers pass this array as the
        // selected columns.
        Field[] fields = EATool.getField(clz);
        EADBField[] annotations = EATool.getEADBField(fields);
        String[] result = new String[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            Field field = fields[i];
            EADBField annotation = annotations[i];
            result[i] = "".equals(annotation.fieldName()) ? field.getName()
                    : annotation.fieldName();
        }
        return result;
    }

    /**
     * Skips key fields so SQLite assigns the id, and omits null fields so column defaults apply.
     * Booleans are written as "true"/"false" to match EATool.getValue, byte arrays are stored as
     * blobs, and every other value is stored as its toString() text.
     */
    public static ContentValues getContentValuesByObj(Object instance) {
        ContentValues values = new ContentValues();
        Field[] fields = EATool.getField(instance.getClass());
        EADBField[] annotations = EATool.getEADBField(fields);
        for (int i = 0; i < annotations.length; i++) {
            Field field = fields[i];
            EADBField annotation = annotations[i];
            boolean isKey = EATool.isKeyField(annotation);
            if (isKey)
                continue;
            Object obj = null;
            try {
                // A field that cannot be read leaves obj null, so its column is left out instead
                // of the whole object failing.
                obj = field.get(instance);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            String fieldName = "".equals(annotation.fieldName()) ? field.getName()
                    : annotation.fieldName();
            if (obj != null) {
                if (field.getType() == Boolean.class
                        || field.getType() == boolean.class) {
                    boolean v = (Boolean) obj;
                    values.put(fieldName, v ? "true" : "false");
                } else if (obj instanceof byte[]) {
                    values.put(fieldName, (byte[]) obj);
                } else {
                    // Numbers go in as text, for example 3.5 as "3.5", and SQLite column affinity
                    // decides the stored type.
                    values.put(fieldName, obj.toString());
                }
            }
        }
        return values;
    }

    private static final String INSERT = "INSERT ";

    /**
     * Unlike getContentValuesByObj, this writes null fields as NULL, so column defaults do not
     * apply. With containKey false, Key fields are left out and SQLite assigns the id.
     */
    public static String getInsertSql(Object instance, boolean containKey) {
        Field[] fields = EATool.getField(instance.getClass());
        EADBField[] annotations = EATool.getEADBField(fields);
        StringBuilder sb = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < annotations.length; i++) {
            Field field = fields[i];
            EADBField annotation = annotations[i];
            boolean isKey = EATool.isKeyField(annotation);
            if (!containKey && isKey) {
                continue;
            }
            Object obj = null;
            try {
                obj = field.get(instance);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            String fieldName = "".equals(annotation.fieldName()) ? field.getName()
                    : annotation.fieldName();
            // Each value and each name is appended with a trailing comma in the same pass, so they
            // line up by position.
            values.append(toSqlLiteral(obj)).append(",");
            sb.append(fieldName).append(",");
        }
        if (sb.length() > 0) {
            // Drops the trailing comma, so "a,b," becomes "a,b".
            sb = sb.delete(sb.length() - 1, sb.length());
        }
        if (values.length() > 0) {
            values = values.delete(values.length() - 1, values.length());
        }
        StringBuilder sql = new StringBuilder();
        // A class User with name "it's" and age 30 yields INSERT  INTO User (name,age)
        // VALUES('it''s',30);
        sql.append(INSERT).append(" INTO ").append(instance.getClass().getSimpleName())
           .append(" (").append(sb).append(")")
           .append(" VALUES(").append(values).append(");");
        return sql.toString();
    }

    /**
     * Null and numbers are written unquoted through String.valueOf, and byte arrays become blob
     * literals. Everything else, booleans included, is escaped and quoted by sqlEscapeString,
     * which doubles single quotes.
     */
    private static String toSqlLiteral(Object obj) {
        // String.valueOf(null) gives the text null, which SQL reads as NULL, and a Long 7 gives 7.
        if (obj == null || obj instanceof Number) {
            return String.valueOf(obj);
        }
        if (obj instanceof byte[]) {
            return "X'" + HashUtils.toHex((byte[]) obj) + "'";
        }
        return DatabaseUtils.sqlEscapeString(obj.toString());
    }
}
