/*
 * Repository interface for position types: it adds to CoreRepository's generic operations a lookup
 * by parent type id and a query for the type tree.
 */
package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.dto.PositionTypeDTO;
import com.evtetec.platform.org.entity.PositionType;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface PositionTypeRepository extends CoreRepository<PositionType> {

    /**
     * 根据岗位类型查询下面所有岗位
     *
     * @param parentId 岗位类型ID
     * @return List<PositionTypeDTO> 岗位信息
     */
    List<PositionTypeDTO> findPositionTypes(@Param("parentId") String parentId);

    /**
     * 查询所有岗位类型
     *
     * @return List<PositionType> 岗位信息
     */
    List<PositionType> findPositionTypeTree();
}
