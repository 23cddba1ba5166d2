/*
 * Stand-in for the framework's HCacheClient: the HTenantCacheClient store, in the namespace of the
 * current tenant (HorizonCore.TENANT_CODE, the global namespace when there is none), so that what
 * one client stores the other reads and clears. Methods without a group use the group "".
 * TTLs are in seconds; put without a TTL never expires.
 */
package com.evtetec.cache.api;

import com.evtetec.core.HorizonCore;

public class HCacheClient {

    public static boolean keyExists(String key) {
        return keyExists("", key);
    }

    public static Object get(String key) {
        return get("", key);
    }

    public static void put(String key, Object value) {
        put("", key, value, 0);
    }

    public static void remove(String key) {
        remove("", key);
    }

    public static boolean keyExists(String group, String key) {
        return HTenantCacheClient.keyExists(tenant(), group, key);
    }

    public static Object get(String group, String key) {
        return HTenantCacheClient.get(tenant(), group, key);
    }

    public static void put(String group, String key, Object value, long ttl) {
        HTenantCacheClient.put(tenant(), group, key, value, ttl);
    }

    public static void remove(String group, String key) {
        HTenantCacheClient.remove(tenant(), group, key);
    }

    public static void clear(String group) {
        HTenantCacheClient.clear(tenant(), group);
    }

    private static String tenant() {
        return HorizonCore.TENANT_CODE.value();
    }
}
