/*
 * Looks up one ResourceGroup by its code through the inherited repository. saveRoleAuth in the
 * auth service passes a business type as that code and stores the group's id on each new grant.
 */
package com.evtetec.platform.permission.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.permission.entity.ResourceGroup;
import com.evtetec.platform.permission.repository.ResourceGroupRespository;
import com.evtetec.platform.permission.service.IResourceGroupService;

import org.springframework.stereotype.Service;

@Service
public class ResourceGroupServiceImpl extends CoreServiceImpl<ResourceGroupRespository, ResourceGroup> implements IResourceGroupService {

    /* (non-Javadoc)
     * @see com.evtetec.platform.permission.service.IResourceGroupService#getResourceGroup(java.lang.String)
     */
    @Override
    public ResourceGroup getResourceGroup(String resGroupCode) {
        return repository.getResourceGroup(resGroupCode);
    }
    
}
