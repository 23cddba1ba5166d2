/*
 * Stand-in for the framework's Hi18n: texts from i18n/<bundle>.properties (UTF-8) on the classpath,
 * read once through AppConfig's loader.
 */
package com.evtetec.language;

import com.evtetec.profile.AppConfig;

public class Hi18n {

    /**
     * The text of key in bundle; the key itself when the bundle has no such key.
     */
    public static String getVal(String bundle, String key) {
        return AppConfig.getProfile("i18n/" + bundle).getProperty(key, key);
    }
}
