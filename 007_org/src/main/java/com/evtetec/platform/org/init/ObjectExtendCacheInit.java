/*
 * Rebuilds each tenant's extendCache group from the stored extension rows: start does this for
 * every tenant at startup, reload for the tenant in the current context. load reads the rows
 * through the service bean, groups them by object id into key-to-value maps, clears the group and
 * writes one entry per object with a final argument of 0.
 */
package com.evtetec.platform.org.init;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.service.IObjectExtendService;
import com.evtetec.third.ThirdAdapterFactory;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 启动时按租户把组织对象的扩展字段加载到缓存 extendCache：键为对象ID，值为 扩展字段名 -> 扩展字段值。
 * 扩展字段变更后由 reload 重新加载当前租户的缓存。
 */
@HInit
public class ObjectExtendCacheInit implements HorizonInitAble {

    /**
     * 扩展字段缓存分组
     */
    public static final String GROUP = "extendCache";

    @Override
    public void destory() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSort() {
        return 15;
    }

    @Override
    public void start() {
        for (Map<String, String> tenantMap : ThirdAdapterFactory.getTenantInfo().getTenants()) {
            // Must precede load, because load queries through whichever data source is current.
            DataSourceContextHolder.setDataSourceType(tenantMap.get("dbidentifierflag"));
            load(tenantMap.get("tenantcode"));
        }
    }

    /**
     * 重新加载当前租户的扩展字段缓存
     */
    public static void reload() {
        // Unlike start, it does not switch the data source first.
        load(HorizonCore.TENANT_CODE.value());
    }

    private static void load(String tenantCode) {
        Map<String, Map<String, String>> extendMap = Maps.newHashMap();
        for (ObjectExtend extend : SpringContextHolder.getBean(IObjectExtendService.class).findExpand()) {
            extendMap.computeIfAbsent(extend.getObjectId(), id -> Maps.newHashMap())
                    .put(extend.getObjectKey(), extend.getObjectValue());
        }
        // Clearing happens only after the new map is built, so objects whose rows were deleted
        // drop out, and a failing query leaves the old entries in place.
        HTenantCacheClient.clear(tenantCode, GROUP);
        extendMap.forEach((id, values) -> HTenantCacheClient.put(tenantCode, GROUP, id, values, 0));
    }

}
