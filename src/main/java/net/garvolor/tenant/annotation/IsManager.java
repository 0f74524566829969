package net.garvolor.tenant.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.garvolor.permission.annotation.Logical;

/** Marks a handler only the tenant manager or a holder of the named roles may call. */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IsManager {

    // Role names checked for the annotated handler. The default is an empty array.
    String[] value() default {};

    // How the roles in value combine. The default is AND.
    Logical logical() default Logical.AND;
}
