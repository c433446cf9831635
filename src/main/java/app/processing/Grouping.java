/*
 * Empty type-level annotation, kept in class files, that nests two more annotations: a type-only
 * marker and one listing annotation types.
 */
package app.processing;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Grouping {
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    @interface TypeOnlyMarker {}

    /**
     * Also allowed on methods, unlike the other two.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ ElementType.TYPE, ElementType.METHOD })
    @interface Exclusion {
        // Empty by default, so it may be omitted.
        Class<? extends Annotation>[] exclude() default {};
    }
}
