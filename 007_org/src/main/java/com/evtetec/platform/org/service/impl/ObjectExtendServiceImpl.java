/*
 * Service for organization extension records, built on the generic repository from
 * CoreServiceImpl. Batch deletes run through the repository and then reload ObjectExtendCacheInit
 * so cached data follows the table. Lookups by type read the repository directly. expandInfoInMap
 * turns those rows into an objectKey to objectId map.
 */
package com.evtetec.platform.org.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.init.ObjectExtendCacheInit;
import com.evtetec.platform.org.repository.ObjectExtendRepository;
import com.evtetec.platform.org.service.IObjectExtendService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * <p>标题: ObjectExtendServiceImpl</p>
 * <p>描述: 组织机构扩展信息</p>
 */
@Service
public class ObjectExtendServiceImpl extends CoreServiceImpl<ObjectExtendRepository, ObjectExtend>
        implements IObjectExtendService {

    /**
     * checkNotNull throws before anything is deleted when the list is null; the cache is reloaded
     * only after the delete returns.
     */
    @Override
    public void deleteBatchByRelatedIds(List<String> relatedIds) {
        Preconditions.checkNotNull(relatedIds);
        repository.deleteBatchByRelatedIds(relatedIds);
        ObjectExtendCacheInit.reload();
    }

    @Override
    public List<ObjectExtend> findExpandInfo(String type) {
        return repository.findExpandInfo(type);
    }
    @Override
    public List<ObjectExtend> findExpand() {
        return repository.findExpand();
    }

    /**
     * Builds the map from findExpandInfo rows; when two rows share an objectKey, the later row's
     * objectId replaces the earlier one. With no rows the map is empty.
     */
    @Override
    public Map<String,String> expandInfoInMap(String type) {
        Map<String,String> expandMap = Maps.newHashMap();
        List<ObjectExtend> expandInfos =  this.findExpandInfo(type);
        for (ObjectExtend expandInfo :expandInfos){
            expandMap.put(expandInfo.getObjectKey(),expandInfo.getObjectId());
        }
        return expandMap;
    }
}
