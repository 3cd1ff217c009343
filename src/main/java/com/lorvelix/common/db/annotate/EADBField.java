package com.lorvelix.common.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public bean field as a table column. fieldName empty means the Java field name; type
 * Default writes no type word into the CREATE TABLE column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EADBField {

    String fieldName() default "";

    EADBFieldMode[] mode() default {};

    EADBFieldType type() default EADBFieldType.Default;

    enum EADBFieldMode {
        Key, Unique, NotNull
    }

    enum EADBFieldType {
        Default, Text, Integer, Blob
    }
}
