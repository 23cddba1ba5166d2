/*
 * Stand-in for the framework's DataSourceContextHolder: the calling thread's data-source identifier.
 * There is one configured data source, so nothing reads it back.
 */
package com.evtetec.datasource.util;

public class DataSourceContextHolder {

    private static final ThreadLocal<String> CURRENT = new ThreadLocal<>();

    public static void setDataSourceType(String identifier) {
        CURRENT.set(identifier);
    }

    public static void clearDataSourceType() {
        CURRENT.remove();
    }
}
