package com.zenvovio.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click method whose repeat clicks within value() milliseconds are dropped by
 * SingleClickAspect.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /** Minimum time between two accepted clicks, in milliseconds. */
    long value() default 1000;
}
