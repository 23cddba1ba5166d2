/*
 * Stand-in for the framework's MethodUtil: the intercepted method of a join point and its arguments
 * with their names (Spring's parameter-name discovery; the project compiles with -parameters).
 */
package com.evtetec.cache.api.service.aop.util;

import com.evtetec.cache.api.service.aop.entity.MethodArgSource;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;

public class MethodUtil {

    private static final ParameterNameDiscoverer NAMES = new DefaultParameterNameDiscoverer();

    public static Method getMethod(JoinPoint jp) {
        return ((MethodSignature) jp.getSignature()).getMethod();
    }

    /** One entry per argument (name "argN" when the name is unknown); extra is not used. */
    public static MethodArgSource[] getJoinPointSource(JoinPoint jp, Object extra) {
        String[] names = NAMES.getParameterNames(getMethod(jp));
        Object[] values = jp.getArgs();
        MethodArgSource[] sources = new MethodArgSource[values.length];
        for (int i = 0; i < values.length; i++) {
            sources[i] = new MethodArgSource(names == null ? "arg" + i : names[i], values[i]);
        }
        return sources;
    }
}
