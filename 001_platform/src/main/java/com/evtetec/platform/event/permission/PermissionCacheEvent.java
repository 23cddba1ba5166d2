/*
 * Event payload naming a cache key to remove and a list of ids; either may be given through a
 * constructor or setter, and each is left null when omitted.
 */
package com.evtetec.platform.event.permission;

import com.evtetec.core.common.event.SuperEvent;

import java.util.List;

public class PermissionCacheEvent extends SuperEvent {
    private static final long serialVersionUID = 1L;

    private String removeCacheKey;

    private List<String> ids;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public PermissionCacheEvent() {

    }

    public PermissionCacheEvent(List<String> ids) {
        this.ids = ids;
    }

    public PermissionCacheEvent(String removeCacheKey) {
        this.removeCacheKey = removeCacheKey;
    }

    /**
     * Sets both fields; the key comes first, then the ids.
     */
    public PermissionCacheEvent(String removeCacheKey, List<String> ids) {
        this.ids = ids;
        this.removeCacheKey = removeCacheKey;
    }

    public String getRemoveCacheKey() {
        return removeCacheKey;
    }

    public void setRemoveCacheKey(String removeCacheKey) {
        this.removeCacheKey = removeCacheKey;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
    
}
