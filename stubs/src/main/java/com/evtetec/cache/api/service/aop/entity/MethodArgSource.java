/*
 * Stand-in for the framework's MethodArgSource: one argument of an intercepted method (name, value).
 */
package com.evtetec.cache.api.service.aop.entity;

public class MethodArgSource {

    private final String argName;
    private final Object argValue;

    public MethodArgSource(String argName, Object argValue) {
        this.argName = argName;
        this.argValue = argValue;
    }

    public String getArgName() {
        return argName;
    }

    public Object getArgValue() {
        return argValue;
    }
}
