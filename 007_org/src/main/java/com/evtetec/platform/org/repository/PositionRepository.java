package com.evtetec.platform.org.repository;

import com.evtetec.api.model.PositionModel;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.entity.Position;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * getId binds its key as "id", and the list lookups read "typeIds" and "positionIds".
 * findPositions and findPositionsByDeptId return PositionModel, while the other queries return
 * PositionRelationDTO or UserObjectDTO. A change to one result type does not carry over to the
 * others.
 */
@HRepository
public interface PositionRepository extends CoreRepository<Position> {

    /**
     * 查询岗位下包含人信息
     *
     * @return List<UserObjectDTO> 岗位下包含人信息
     */
    List<UserObjectDTO> findUsersByPosition();

    /**
     * 查询所有岗位
     *
     * @return List<PositionRelationDTO> 所有岗位
     */
    List<PositionRelationDTO> positions();

    /**
     * 查询岗位信息(根据ID)
     *
     * @param id 岗位ID
     * @return PositionRelationDTO 岗位信息
     */
    PositionRelationDTO getId(@Param("id") String id);

    /**
     * 查询岗位信息(根据岗位类型ID)
     *
     * @param typeIds 岗位类型ID
     * @return List<PositionRelationDTO> 岗位信息
     */
    List<PositionRelationDTO> findPositionByTypeIds(@Param("typeIds") List<String> typeIds);

    /**
     * 根据岗位ID查询下所有岗位
     *
     * @param positionIds 岗位ID
     * @return List<PositionRelationDTO> 下所有岗位信息
     */
    List<PositionRelationDTO> findChildPositionsByIds(@Param("positionIds") List<String> positionIds);

    /**
     * 查询所有岗位
     *
     * @return List<PositionModel> 岗位信息
     */
    List<PositionModel> findPositions();

    /**
     * 根据部门Id查询所有岗位
     *
     * @param deptId 部门ID
     * @return List<PositionModel> 岗位信息
     */
    List<PositionModel> findPositionsByDeptId(@Param("deptId") String deptId);

}
