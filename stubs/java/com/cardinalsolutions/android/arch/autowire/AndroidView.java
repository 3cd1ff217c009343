/*
 * Stand-in for the AndroidAutowire library's @AndroidView annotation (not served by a registry):
 * marks a field to be filled with the view of the given id by AndroidAutowire.
 */
package com.cardinalsolutions.android.arch.autowire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AndroidView {
    /** The view's id. */
    int value();
}
