package com.evtetec.platform.org.repository;

import com.evtetec.api.model.UserModel;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.PositionObject;
import com.evtetec.platform.org.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface PositionObjRepository extends CoreRepository<PositionObject> {

    /**
     * 查询岗位下包含人
     *
     * @param depts      上级选择部门
     * @param positionId 岗位Id
     * @param user       人员
     * @return 人员列表
     */
    List<UserDTO> findPositionUser(@Param("depts") List<Dept> depts, @Param("positionId") String positionId, @Param("user") User user);

    /**
     * 删除部门下的岗位信息
     *
     * @param positionIds 岗位Id
     * @param deptId      部门Id
     */
    void deleteDeptPosition(@Param("ids") List<String> positionIds, @Param("deptId") String deptId);

    /**
     * 删除组织对象岗位
     *
     * @param objectType 组织对象类型
     * @param ObjectIds  组织对象Id
     */
    void deletePositionObject(@Param("objectType") String objectType, @Param("positionIds") List<String> ObjectIds);

    /**
     * 根据岗位ID获取到对应的所有部门
     *
     * @param positionId 岗位Id
     * @return 所有部门
     */
    List<PositionRelationDTO> findDeptByPositonId(@Param("positionId") String positionId);

    /**
     * 删除部门岗位人员
     *
     * @param deptIds 部门Id
     */
    void deleteDeptPositionRelation(@Param("deptIds") List<String> deptIds);

    /**
     * 查找岗位下所有用户
     *
     * @param positionId 岗位主键ID
     * @return List<UserModel>
     */
    List<UserModel> findUsersByPositionId(@Param("positionId") String positionId);

    /**
     * 查询岗位下没人员
     *
     * @param depts      上级选择部门
     * @param positionId 岗位Id
     * @return 人员列表
     */
    List<UserModel> findUsers(@Param("depts") List<Dept> depts, @Param("positionId") String positionId);
}
