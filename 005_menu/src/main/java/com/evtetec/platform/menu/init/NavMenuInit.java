/*
 * At startup, loads every menu for each tenant and stores the list in that tenant's cache. start
 * switches the data source to the tenant's database before calling the menu service, so each query
 * runs against that tenant. A failing query is printed and that tenant is skipped. getSort gives
 * this task's order value, and destory is not supported.
 */
package com.evtetec.platform.menu.init;

import com.evtetec.cache.api.HTenantCacheClient;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.menu.entity.Menu;
import com.evtetec.platform.menu.service.IMenuService;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 启动时按租户加载菜单到缓存
 */
@HInit
public class NavMenuInit implements HorizonInitAble {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(NavMenuInit.class);

    /* (non-Javadoc)
     * @see com.evtetec.core.init.HorizonInitAble#destory()
     */
    @Override
    public void destory() {
        // Throws on every call, so callers must not invoke destory on this task.
        throw new UnsupportedOperationException();

    }

    /* (non-Javadoc)
     * @see com.evtetec.core.init.HorizonInitAble#getSort()
     */
    @Override
    public int getSort() {
        return 13;
    }

    /* (non-Javadoc)
     * @see com.evtetec.core.init.HorizonInitAble#start()
     */
    @Override
    public void start() {
        IMenuService menuService = SpringContextHolder.getBean(IMenuService.class);
        long begin = System.currentTimeMillis();
        TenantInfo info = ThirdAdapterFactory.getTenantInfo();
        List<Map<String, String>> tenants = info.getTenants();
        for (Map<String, String> tenantMap : tenants) {
            String tenantCode = tenantMap.get("tenantcode");
            // Must run before findList, because the data source chosen here decides which tenant
            // database is queried; it is not reset after the loop.
            DataSourceContextHolder.setDataSourceType(tenantMap.get("dbidentifierflag"));
            List<Menu> menuList = Lists.newArrayList();
            try {
                // If the query fails, nothing is cached for this tenant, so its first menu request
                // loads the menus again.
                menuList = menuService.findList();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // Cached under the tenant code with the same group and key that
            // NavMenuServiceImpl.getMenu reads, passing 30000L as the timeout argument.
            HTenantCacheClient.put(tenantCode, CacheEnum.MENU.getGroup(), CacheEnum.MENU.getCode(), menuList, 30000L);
        }
        long end = System.currentTimeMillis();
        // Integer division truncates, so 1999 ms is logged as 1 s.
        LOGGER.info(" Init menus use timer {} s", (end - begin) / 1000L);
    }

}
