/*
 * Stand-in for the framework's DataSourceContextHolder: the calling thread's data-source identifier.
 * There is one configured data source, under DBConfigInfoHelper's default identifier, which is
 * also the value when nothing is set.
 */
package com.evtetec.datasource.util;

import com.evtetec.db.DBConfigInfoHelper;

public class DataSourceContextHolder {

    private static final ThreadLocal<String> CURRENT = new ThreadLocal<>();

    public static void setDataSourceType(String identifier) {
        CURRENT.set(identifier);
    }

    public static String getDataSourceType() {
        String identifier = CURRENT.get();
        return identifier == null ? DBConfigInfoHelper.getDefaultDatabaseIdentifier() : identifier;
    }

    public static void clearDataSourceType() {
        CURRENT.remove();
    }
}
