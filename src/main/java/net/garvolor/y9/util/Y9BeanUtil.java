/*
 * Walks every writable property of the target, pairs it with the readable source property of the
 * same name and copies the value when the types fit. Target values whose source is null stay
 * unchanged.
 */
package net.garvolor.y9.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.FatalBeanException;
import org.springframework.util.ClassUtils;

/**
 * 对象属性复制：只复制源对象中不为 null 的属性
 */
public class Y9BeanUtil {

    private Y9BeanUtil() {}

    /**
     * 把 source 中不为 null 的可读属性复制到 target 中同名、类型相容的可写属性
     */
    public static void copyProperties(Object source, Object target) {
        for (PropertyDescriptor targetPd : BeanUtils.getPropertyDescriptors(target.getClass())) {
            Method writeMethod = targetPd.getWriteMethod();
            if (writeMethod == null) {
                continue;
            }
            PropertyDescriptor sourcePd = BeanUtils.getPropertyDescriptor(source.getClass(), targetPd.getName());
            if (sourcePd == null) {
                continue;
            }
            Method readMethod = sourcePd.getReadMethod();
            if (readMethod == null
                || !ClassUtils.isAssignable(writeMethod.getParameterTypes()[0], readMethod.getReturnType())) {
                continue;
            }
            try {
                // setAccessible allows accessors declared in non-public classes to be invoked.
                readMethod.setAccessible(true);
                Object value = readMethod.invoke(source);
                if (value != null) {
                    writeMethod.setAccessible(true);
                    writeMethod.invoke(target, value);
                }
            } catch (ReflectiveOperationException e) {
                // A reflection failure stops the copy at this property; properties already written
                // stay written.
                throw new FatalBeanException("复制属性 '" + targetPd.getName() + "' 失败", e);
            }
        }
    }
}
