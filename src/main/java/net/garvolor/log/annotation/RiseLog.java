/*
 * Marks a method or type for operation logging and stays readable at runtime through reflection.
 * Every element has a default, so a bare @RiseLog is valid.
 */
package net.garvolor.log.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RiseLog {

    /** 操作名称 */
    String operateName() default "";

    /** 操作类型 */
    String operateType() default "";

    /** 日志级别 */
    String logLevel() default "";

    /** 是否记录（"false" 不记录） */
    String enable() default "true";

    String operationName() default "";

    // operationType is BROWSE whenever the annotation leaves it out.
    net.garvolor.log.OperationTypeEnum operationType() default net.garvolor.log.OperationTypeEnum.BROWSE;
}
