/*
 * Runtime-retained marker for view holder classes; its type array lists the item types the holder
 * serves, empty by default.
 */
package com.lorvelix.components.common.controller.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ViewHolder 标识注解，type 表示该holder对应的item类型
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewHolder {
    int[] type() default {};
}
