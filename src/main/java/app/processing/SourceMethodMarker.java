/*
 * Method-only marker discarded by the compiler, so it never reaches class files or reflection.
 */
package app.processing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface SourceMethodMarker {}
