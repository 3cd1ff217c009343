/*
 * Reflection helpers that pick out the public fields carrying EADBField, read their annotations,
 * and convert cursor values to each field's Java type. getField and getEADBField return arrays in
 * the same order, so index i of one describes index i of the other. SqlBuilder and
 * BaseEASQLiteOpenHelper both depend on that pairing.
 */
package com.lorvelix.common.db.base;

import android.database.Cursor;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldMode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EATool {
    /**
     * 获得类中带指定注解的字段列表
     */
    public static Field[] getField(Class<?> clz,
            Class<? extends Annotation> annotation) {
        // getFields returns only public fields, inherited ones included. So BaseBean.rowid appears
        // for every subclass, and private annotated fields are ignored.
        Field[] fields = clz.getFields();
        List<Field> result = new ArrayList<Field>();
        for (Field field : fields) {
            if (field.isAnnotationPresent(annotation)) {
                result.add(field);
            }
        }
        return result.toArray(new Field[0]);
    }

    /**
     * 获得类中所有带EADBField注解的字段列表
     */
    public static Field[] getField(Class<?> clz) {
        return getField(clz, EADBField.class);
    }

    /**
     * 获得字段中的EADBField注解对象数组
     */
    public static EADBField[] getEADBField(Field[] fields) {
        Inner inner = new Inner();
        return inner.getAnn(fields);
    }

    private static class Inner {
        public EADBField[] getAnn(Field[] fields) {
            // An entry is null for a field without EADBField; arrays from getField never contain
            // such fields.
            EADBField[] ann = new EADBField[fields.length];
            for (int i = 0; i < fields.length; i++) {
                ann[i] = fields[i].getAnnotation(EADBField.class);
            }
            return ann;
        }
    }

    /**
     * 判断注解是否是主键
     */
    public static boolean isKeyField(EADBField eadbField) {
        // True when Key appears anywhere among the annotation's modes, whatever other modes are
        // listed.
        boolean isKey = false;
        EADBFieldMode[] modes = eadbField.mode();
        for (int y = 0; y < modes.length; y++) {
            if (EADBFieldMode.Key.equals(modes[y])) {
                isKey = true;
                break;
            }
        }
        return isKey;
    }

    /**
     * 根据cursor和字段信息将cursor中的对应字段取出
     */
    public static Object getValue(Cursor cursor, Field field, String fieldNameInDb) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent from the
        // cursor.
        if (Integer.class.equals(field.getType()) || int.class.equals(field.getType())) {
            return cursor.getInt(cursor.getColumnIndexOrThrow(fieldNameInDb));
        }
        else if (Long.class.equals(field.getType()) || long.class.equals(field.getType())) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(fieldNameInDb));
        }
        else if (Double.class.equals(field.getType()) || double.class.equals(field.getType())) {
            return cursor.getDouble(cursor.getColumnIndexOrThrow(fieldNameInDb));
        }
        else if (Float.class.equals(field.getType()) || float.class.equals(field.getType())) {
            return cursor.getFloat(cursor.getColumnIndexOrThrow(fieldNameInDb));
        }
        else if (String.class.equals(field.getType())) {
            return cursor.getString(cursor.getColumnIndexOrThrow(fieldNameInDb));
        }
        else if (Short.class.equals(field.getType()) || short.class.equals(field.getType())) {
            return cursor.getShort(cursor.getColumnIndexOrThrow(fieldNameInDb));
        }
        else if (Boolean.class.equals(field.getType())
                || boolean.class.equals(field.getType())) {
            // Booleans are read as text, and only the exact string "true" gives true, so a stored
            // 1 or "TRUE" gives false. This matches the "true"/"false" text that SqlBuilder
            // writes.
            String b = cursor.getString(cursor.getColumnIndexOrThrow(fieldNameInDb));
            return "true".equals(b);
        }
        else if (Byte.class.equals(field.getType())
                || byte.class.equals(field.getType())) {
            // The narrowing cast keeps the low 8 bits, so a stored 300 comes back as 44.
            int i = cursor.getInt(cursor.getColumnIndexOrThrow(fieldNameInDb));
            return (byte) i;
        }
        else if (byte[].class.equals(field.getType())) {
            return cursor.getBlob(cursor.getColumnIndexOrThrow(fieldNameInDb));
        }
        else {
            // Any other type, such as char, yields null, and setting null into a primitive field
            // throws.
            return null;
        }
    }
}
