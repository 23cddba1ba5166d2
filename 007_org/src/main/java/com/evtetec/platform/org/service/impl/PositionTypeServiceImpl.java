/*
 * Handles position types: saves them, turns the full type list into OrgData nodes tagged "PT", and
 * collects every descendant of the given types. The descendants are found by walking parent links
 * with one repository query per node.
 */
package com.evtetec.platform.org.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.org.dto.PositionTypeDTO;
import com.evtetec.platform.org.entity.PositionType;
import com.evtetec.platform.org.repository.PositionTypeRepository;
import com.evtetec.platform.org.service.IPositionTypeService;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 【简述】
 * 岗位类型服务接口实现
 */
@Service
public class PositionTypeServiceImpl extends CoreServiceImpl<PositionTypeRepository, PositionType> implements IPositionTypeService {

    /**
     * Results for all ids go into one shared list. Each id adds only its descendants, not itself,
     * and a type reached through two ids is added twice.
     */
    @Override
    public List<PositionType> findSubPostionTypes(List<String> ids) {
        Preconditions.checkNotNull(ids);
        List<PositionType> allTypes = new ArrayList<>();
        for (String id : ids) {
            allTypes = findPositionTypes(id, allTypes);
        }
        return allTypes;

    }

    @Override
    public List<OrgData> findPositionTypeTree() {
        List<PositionType> types =repository.findPositionTypeTree();
        List<OrgData> allDatas = Lists.newArrayList();
        for (PositionType type: types) {
            OrgData node = new OrgData();
            node.setId(type.getId());
            node.setCode(type.getCategoryCode());
            node.setName(type.getCategoryName());
            node.setParentId(type.getParentId());
            node.setType("PT");
            allDatas.add(node);
        }
        return allDatas;
    }

    @Override
    public void savePositionType(PositionType positionType) {
        Preconditions.checkNotNull(positionType);
        // isNewRecord chooses between insert after preInsert and update after preUpdate.
        if (positionType.isNewRecord()) {
            positionType.preInsert();
            repository.insert(positionType);
        } else {
            positionType.preUpdate();
            repository.update(positionType);
        }
    }

    /**
     * The walk is depth-first: all children of a level are appended before their own children are
     * fetched. The same list is returned, so the caller's reassignment changes nothing, and a
     * blank parentId ends the walk.
     */
    private List<PositionType> findPositionTypes(String parentId, List<PositionType> allTypes) {
        if (!StringUtil.hasValue(parentId)) {
            return allTypes;
        }
        List<PositionTypeDTO> positionTypes = repository.findPositionTypes(parentId);
        allTypes.addAll(positionTypes);
        for (PositionTypeDTO positionType : positionTypes) {
            findPositionTypes(positionType.getId(), allTypes);
        }
        return allTypes;
    }
}
