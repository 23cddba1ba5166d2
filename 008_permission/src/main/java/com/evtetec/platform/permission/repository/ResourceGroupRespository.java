/*
 * Data access for ResourceGroup records, adding to the inherited CoreRepository operations a
 * single lookup of a group by its code.
 */
package com.evtetec.platform.permission.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.permission.entity.ResourceGroup;

@HRepository
public  interface ResourceGroupRespository extends CoreRepository<ResourceGroup> {

    /**
     * 获取资源分组
     * @param resGroupCode
     * @return
     */
    ResourceGroup getResourceGroup(String resGroupCode);
    
}
