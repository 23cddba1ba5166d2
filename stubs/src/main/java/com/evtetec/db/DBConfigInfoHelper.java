/*
 * Stand-in for the framework's DBConfigInfoHelper: names the one configured data source.
 */
package com.evtetec.db;

public class DBConfigInfoHelper {

    public static final String DEFAULT_IDENTIFIER = "system";

    public static String getDefaultDatabaseIdentifier() {
        return DEFAULT_IDENTIFIER;
    }
}
