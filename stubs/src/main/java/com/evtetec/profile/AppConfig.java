/*
 * Stand-in for the framework's AppConfig: <file>.properties (UTF-8) from the classpath, read once;
 * modify changes the values in memory.
 */
package com.evtetec.profile;

import com.evtetec.exception.HorizonException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class AppConfig {

    private static final Map<String, Properties> FILES = new ConcurrentHashMap<>();

    public static Properties getProfile(String file) {
        return FILES.computeIfAbsent(file, AppConfig::load);
    }

    public static String get(String file, String key) {
        return getProfile(file).getProperty(key);
    }

    public static boolean getBoolean(String file, String key) {
        return Boolean.parseBoolean(trim(get(file, key)));
    }

    public static Integer getInteger(String file, String key) {
        String value = trim(get(file, key));
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }

    public static Long getLong(String file, String key) {
        String value = trim(get(file, key));
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }

    /**
     * Sets the given values; a file that does not exist cannot be changed.
     */
    public static void modify(String file, Map<String, String> values) {
        Properties properties = getProfile(file);
        if (properties.isEmpty()) {
            throw new HorizonException("no configuration file " + file);
        }
        properties.putAll(values);
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }

    private static Properties load(String file) {
        Properties properties = new Properties();
        try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(file + ".properties")) {
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new HorizonException(e.getMessage());
        }
        return properties;
    }
}
