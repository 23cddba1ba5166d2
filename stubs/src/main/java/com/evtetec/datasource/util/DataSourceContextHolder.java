/*
 * Stand-in for the framework's DataSourceContextHolder: switches the calling thread's data source.
 * There is one configured data source, so a switch has nothing to do.
 */
package com.evtetec.datasource.util;

public class DataSourceContextHolder {

    public static void setDataSourceType(String identifier) {
        // the one data source serves every identifier
    }

    public static void clearDataSourceType() {
        // nothing was switched
    }
}
