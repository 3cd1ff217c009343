/*
 * Stand-in for the early Wire 2 runtime (com.squareup.wire) that campus.protocol.messages were
 * generated against: no served Wire version has TagMap. Only the members the messages use.
 * WireField marks a message field with its tag, its adapter ("Class#FIELD") and its label.
 */
package com.squareup.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WireField {
    int tag();

    String adapter();

    Label label() default Label.OPTIONAL;

    enum Label {
        REQUIRED, OPTIONAL, REPEATED
    }
}
