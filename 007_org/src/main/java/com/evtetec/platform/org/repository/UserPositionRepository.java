package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.entity.Position;
import com.evtetec.platform.org.entity.PositionUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * findMainPositionByUserId and findMainPositionUsers bind isMain under "active", so the SQL's
 * "active" placeholder carries the main-post flag, passed as a String. deleteBatchUserPosition and
 * deleteUserByPosition take a lone unannotated List, which MyBatis exposes as "list" or
 * "collection".
 */
@HRepository
public interface UserPositionRepository extends CoreRepository<PositionUser> {

    /**
     * 根据人员Id前去主岗位信息
     *
     * @param userId 用户Id
     * @param isMain 是否主岗
     * @return Position 主岗位信息
     */
    List<Position> findMainPositionByUserId(@Param("userId") String userId, @Param("active") String isMain);
   
    /**
     * 删除部门下的人员岗位信息
     *
     * @param positionIds 岗位Id
     * @param deptId      部门Id
     */
    void deletePositionUser(@Param("positionIds") List<String> positionIds, @Param("deptId") String deptId);
    
    /**
     * 查询主岗信息
     *
     * @param userIds 用户ID
     * @param isMain  是否主岗
     * @return Position 主岗位名称
     */
    List<PositionUser> findMainPositionUsers(@Param("userIds") List<String> userIds, @Param("active") String isMain);

    /**
     * 删除部门岗位人员
     *
     * @param deptIds 部门Id
     */
    void deletePositionUserRelation(@Param("deptIds") List<String> deptIds);

    /**
     * 根据用户ID删除岗位中间表数据（用户离职时,用户人员重新分配到新的部门）
     *
     * @param ids 用户ID
     */
    void deleteBatchUserPosition(List<String> ids);

    /**
     * 删除岗位下的人员关系
     *
     * @param positionIds 岗位Id
     */
    void deleteUserByPosition(List<String> positionIds);
}
