/*
 * Runs the scheduled log archive across the tenant list. For each tenant entry it switches the
 * tenant and points the data source at that tenant's identifier. It then asks the login-log
 * service and the operation-log service, in that order, to back up that data source, and resets
 * the data source selection before the next entry. It returns true after the loop, including when
 * there are no tenants.
 */
package com.evtetec.platform.log.service.executer;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.platform.log.service.ILogLoginService;
import com.evtetec.platform.log.service.ILogTotalService;
import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: AutoArchivingExecuterTask
 * @Description: 日志自动归档执行器
 */
public class AutoArchivingExecuterTask extends AbstractEntityTaskAdapter {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoArchivingExecuterTask.class);
    /**
     * Map key under which each tenant entry holds its data source identifier. The same value both
     * selects the data source and is passed to saveBackup.
     */
    private static final String IDENTIFIER = "dbidentifierflag";
    @Override
    protected boolean execute() {
        TenantInfo info = ThirdAdapterFactory.getTenantInfo();
        List<Map<String, String>> tenants = info.getTenants();
        LOGGER.info("自动进行日志归档");
        for (Map<String, String> tenantMap : tenants) {
            ThirdAdapterFactory.switchTenant(tenantMap.get("tenantcode"));
            DataSourceContextHolder.setDataSourceType(tenantMap.get(IDENTIFIER));
            SpringContextHolder.getBean(ILogLoginService.class).saveBackup(tenantMap.get(IDENTIFIER));
            SpringContextHolder.getBean(ILogTotalService.class).saveBackup(tenantMap.get(IDENTIFIER));
            DataSourceContextHolder.clearDataSourceType();
        }
        return true;
    }
}
