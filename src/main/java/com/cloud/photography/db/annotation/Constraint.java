/*
 * Lists, for a field, the SQL column constraints as enum values kept at runtime; each value prints
 * as its own SQL text.
 */
package com.cloud.photography.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列约束
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Constraint {
    Type[] value();

    enum Type {
        PRIMARY_KEY;

        /** SQL text of the constraint, e.g. PRIMARY KEY */
        @Override
        public String toString() {
            // Underscores become spaces, so PRIMARY_KEY prints as PRIMARY KEY and SqlBuilder can
            // append the constant directly.
            return name().replace('_', ' ');
        }
    }
}
