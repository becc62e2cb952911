/*
 * Field annotation with runtime retention, holding one class value that reflection can read from
 * the marked field.
 */
package com.zenreren.cpbase.favorite.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeSelect {
    Class type();
}
