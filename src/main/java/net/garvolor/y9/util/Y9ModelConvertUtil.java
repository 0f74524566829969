/*
 * Instantiates the target class through its no-argument constructor and copies same-named,
 * type-compatible properties from the source with Spring BeanUtils; a null source yields null.
 */
package net.garvolor.y9.util;

import org.springframework.beans.BeanUtils;

/**
 * 模型转换基类：按同名属性把一个对象复制成另一个类的对象
 */
public class Y9ModelConvertUtil {

    public static <T> T convert(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
