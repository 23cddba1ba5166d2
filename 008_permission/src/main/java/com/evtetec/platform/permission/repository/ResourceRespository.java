/*
 * Data access for Resource records, adding to the inherited CoreRepository operations a lookup of
 * one resource by its code.
 */
package com.evtetec.platform.permission.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.permission.entity.Resource;

@HRepository
public interface  ResourceRespository extends CoreRepository<Resource> {

    /**
     * 获取资源信息
     * @param resCode
     * @return
     */
    Resource getResource(String resCode);
    
    
}
