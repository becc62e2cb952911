// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the @Column annotation.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the column of a field. As in xUtils 2, every non-static field of a supported type is a
 * column anyway; the annotation only chooses the name (default: the field name).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";
}
