/*
 * Copies the default database identifier and the core tenant code into TenantUtil's static fields,
 * so setTenantCode changes tenant state for every caller.
 */
package com.evtetec.platform.executer;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.platform.util.TenantUtil;

public abstract class TenantCode {

    /**
     * 初始化数据库配置
     */
    public void setTenantCode() {
        //设置默认数据库配置
        TenantUtil.setIdentifier(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
        TenantUtil.setTenantCode(HorizonCore.TENANT_CODE.value());
    }
}
