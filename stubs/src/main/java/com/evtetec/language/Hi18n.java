/*
 * Stand-in for the framework's Hi18n: texts from i18n/<bundle>.properties (UTF-8) on the classpath.
 */
package com.evtetec.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Hi18n {

    private static final Map<String, Properties> BUNDLES = new ConcurrentHashMap<>();

    /**
     * The text of key in bundle; the key itself when the bundle has no such key.
     */
    public static String getVal(String bundle, String key) {
        return BUNDLES.computeIfAbsent(bundle, Hi18n::load).getProperty(key, key);
    }

    private static Properties load(String bundle) {
        Properties properties = new Properties();
        try (InputStream in = Hi18n.class.getClassLoader().getResourceAsStream("i18n/" + bundle + ".properties")) {
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("i18n/" + bundle + ".properties", e);
        }
        return properties;
    }
}
