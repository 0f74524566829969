package net.garvolor.y9.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Comment of a table, kept with the entity that maps it. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableCommit {

    /**
     * Runtime retention keeps the comment readable by reflection.
     */
    String value();
}
