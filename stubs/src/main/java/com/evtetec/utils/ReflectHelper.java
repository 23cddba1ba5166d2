/*
 * Stand-in for the framework's ReflectHelper: an object of the named class, the Spring bean of
 * that class when there is exactly one (so it gets its injections), else a new instance.
 */
package com.evtetec.utils;

import com.evtetec.core.common.service.SpringContextHolder;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

public class ReflectHelper {

    public static Object initClass(String className) {
        try {
            Class<?> type = ClassUtils.forName(className, ReflectHelper.class.getClassLoader());
            Object bean = SpringContextHolder.getApplicationContext().getBeanProvider(type).getIfUnique();
            return bean != null ? bean : BeanUtils.instantiateClass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + className, e);
        }
    }
}
