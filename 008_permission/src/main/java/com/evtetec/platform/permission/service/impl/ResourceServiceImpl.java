/*
 * Looks up one Resource by its resource code through the inherited repository. The auth service
 * stamps the returned id and type onto every grant row it inserts.
 */
package com.evtetec.platform.permission.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.permission.entity.Resource;
import com.evtetec.platform.permission.repository.ResourceRespository;
import com.evtetec.platform.permission.service.IResourceService;

import org.springframework.stereotype.Service;

@Service
public class ResourceServiceImpl extends CoreServiceImpl<ResourceRespository, Resource> implements IResourceService {

    /* (non-Javadoc)
     * @see com.evtetec.platform.permission.service.IResourceService#getResource(java.lang.String)
     */
    @Override
    public Resource getResource(String resCode) {
        return repository.getResource(resCode);
    }
    
}
