/*
 * Read at runtime by reflection on fields; an empty name or type marks a value that must be
 * derived from the field itself.
 */
package com.cloud.photography.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列名与sqlite类型；为空时由字段名和字段类型推出
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";

    String type() default "";
}
