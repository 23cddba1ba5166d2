/*
 * At startup, loads role resource permissions for every tenant reported by ThirdAdapterFactory,
 * switching the thread's data source to each tenant's database before calling the service.
 */
package com.evtetec.platform.permission.init;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.platform.permission.service.IResourceAuthService;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HInit
public class ResourceAuthInit implements HorizonInitAble {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceAuthInit.class);

    @Override
    public void destory() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSort() {
        // Position among the HInit initializers; changing it moves when permissions load relative
        // to the others.
        return 14;
    }

    @Override
    public void start() {
    	IResourceAuthService resAuthService =  SpringContextHolder.getBean(IResourceAuthService.class);
        long begin = System.currentTimeMillis();
        TenantInfo info = ThirdAdapterFactory.getTenantInfo();
        List<Map<String, String>> tenants = info.getTenants();
        for(Map<String, String> tenantMap : tenants){
        	 // Must run before the service call so that its queries hit this tenant's database.
        	 DataSourceContextHolder.setDataSourceType(tenantMap.get("dbidentifierflag"));
        	 try {
                 resAuthService.initRoleResourceAuth(tenantMap.get("tenantcode"));
             } catch (Exception e) {
                 LOGGER.error("该租户初始化权限失败"+tenantMap.get("tenantcode"), e);
             }
        }
        // Cleared once after the loop so the startup thread does not keep the last tenant's data
        // source.
        DataSourceContextHolder.clearDataSourceType();
        long end = System.currentTimeMillis();
        // Integer division truncates, so 2999 ms logs as 2 s.
        LOGGER.info(" Init permissions use timer {} s", (end - begin) / 1000);
    }


}
