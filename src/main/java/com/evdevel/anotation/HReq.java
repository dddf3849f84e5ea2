/*
 * Marker annotation with no elements, retained at runtime so reflection can see it.
 */
package com.evdevel.anotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HReq {
}
