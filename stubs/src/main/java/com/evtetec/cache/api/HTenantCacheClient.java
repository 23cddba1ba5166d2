/*
 * Stand-in for the framework's HTenantCacheClient: an in-memory cache, one namespace per tenant
 * (a null tenant is the global namespace), entries grouped by group name. TTLs are in seconds
 * (0 or less: no expiry). Serializable values are copied when stored and when read, so callers
 * that change what they got do not change the cache. HCacheClient uses the same store.
 */
package com.evtetec.cache.api;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.SerializationException;
import org.apache.commons.lang3.SerializationUtils;

public class HTenantCacheClient {

    private static final Map<String, Map<String, Entry>> GROUPS = new ConcurrentHashMap<>();

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    public static boolean keyExists(String tenant, String group, String key) {
        return entry(tenant, group, key) != null;
    }

    public static Object get(String tenant, String group, String key) {
        Entry entry = entry(tenant, group, key);
        return entry == null ? null : copy(entry.value);
    }

    public static void put(String tenant, String group, String key, Object value, long ttl) {
        long expiresAt = ttl > 0 ? System.currentTimeMillis() + ttl * 1000 : Long.MAX_VALUE;
        group(tenant, group).put(key, new Entry(copy(value), expiresAt));
    }

    public static void remove(String tenant, String group, String key) {
        group(tenant, group).remove(key);
    }

    public static void clear(String tenant, String group) {
        GROUPS.remove(name(tenant, group));
    }

    private static Entry entry(String tenant, String group, String key) {
        Map<String, Entry> entries = group(tenant, group);
        Entry entry = key == null ? null : entries.get(key);
        if (entry != null && entry.expiresAt < System.currentTimeMillis()) {
            entries.remove(key, entry);
            return null;
        }
        return entry;
    }

    private static Map<String, Entry> group(String tenant, String group) {
        return GROUPS.computeIfAbsent(name(tenant, group), g -> new ConcurrentHashMap<>());
    }

    private static String name(String tenant, String group) {
        return (tenant == null ? "" : tenant) + '\u0001' + (group == null ? "" : group);
    }

    private static Object copy(Object value) {
        if (value instanceof Serializable) {
            try {
                return SerializationUtils.clone((Serializable) value);
            } catch (SerializationException e) {
                // not serializable all the way down: kept as it is
            }
        }
        return value;
    }
}
