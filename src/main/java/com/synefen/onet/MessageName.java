package com.synefen.onet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a socket message class; name is the event it is sent and received under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageName {
    /**
     * RUNTIME retention lets this name be read by reflection while the program runs.
     */
    String name();
}
