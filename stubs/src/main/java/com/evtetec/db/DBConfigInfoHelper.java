/*
 * Stand-in for the framework's DBConfigInfoHelper: names the one configured data source by the
 * tenant identifier of configuration.properties.
 */
package com.evtetec.db;

import com.evtetec.profile.AppConfig;

public class DBConfigInfoHelper {

    public static String getDefaultDatabaseIdentifier() {
        return AppConfig.get("configuration", "tenant.identifier");
    }
}
