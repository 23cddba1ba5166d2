/*
 * Service contract for resource groups: the inherited core operations plus fetching one group by
 * its code.
 */
package com.evtetec.platform.permission.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.permission.entity.ResourceGroup;

public interface IResourceGroupService extends ICoreService<ResourceGroup> {

    /**
     * 获取资源分组
     * @param resGroupCode
     * @return
     */
    ResourceGroup getResourceGroup(String resGroupCode);
    
}
