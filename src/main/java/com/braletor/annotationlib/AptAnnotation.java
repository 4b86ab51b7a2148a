package com.braletor.annotationlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a class for the build to generate: classPath.className extends
 * superClassPath.superClassName.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AptAnnotation {
    String className();

    String classPath();

    String superClassName();

    String superClassPath();
}
