/*
 * Kept at runtime so the table name can be read by reflection from the model class; it applies
 * only to types.
 */
package com.cloud.photography.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名；为空时用类的全名（点换成下划线）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name() default "";
}
