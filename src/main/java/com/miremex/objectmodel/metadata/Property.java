/*
 * Runtime retention lets PropertyEntry read these flags reflectively from each getter. Entries
 * sort by the first listed section, which defaults to GENERAL, and then by row, which defaults to
 * 0.
 */
package com.miremex.objectmodel.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter as a property shown in the Properties view under its display name. Entries of one
 * section with the same row stand side by side.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {
    String value();

    SectionName[] section() default SectionName.GENERAL;

    int row() default 0;

    boolean oneElement() default false;

    boolean oneClass() default false;

    boolean code() default false;
}
