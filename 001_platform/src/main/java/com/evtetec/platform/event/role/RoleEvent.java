/*
 * An immutable event payload: both fields are set once in the constructor with no copy or null
 * check, so the caller's role-id list is shared by reference.
 */
package com.evtetec.platform.event.role;

import com.evtetec.core.common.event.SuperEvent;

import java.util.List;

/**
 * 角色缓存事件：有角色id时按id清除角色权限缓存，否则按 removeCacheKey(";"连接的分组)清除
 */
public class RoleEvent extends SuperEvent {
    private static final long serialVersionUID = 1L;

    private List<String> roleIds;

    private String removeCacheKey;

    public RoleEvent(List<String> roleIds, String removeCacheKey) {
        this.roleIds = roleIds;
        this.removeCacheKey = removeCacheKey;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public String getRemoveCacheKey() {
        return removeCacheKey;
    }
}
