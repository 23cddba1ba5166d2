/*
 * Service contract for resources: the inherited core operations plus fetching one resource by its
 * code.
 */
package com.evtetec.platform.permission.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.permission.entity.Resource;

public interface IResourceService extends ICoreService<Resource> {

    /**
     * 获取资源信息
     * @param resCode
     * @return
     */
    Resource getResource(String resCode);
}
