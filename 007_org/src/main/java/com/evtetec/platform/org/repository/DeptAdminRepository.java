package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.entity.DeptAdmin;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface DeptAdminRepository extends CoreRepository<DeptAdmin> {

    /**
     * 查询工作组负责人
     *
     * @param workGroupId 工作组主键Id
     * @param operType 负责人类型
     * @param orgType 用户类型
     * @return 结果
     */
    List<DeptAdmin> findGroupLeaderByOrgId(@Param("workGroupId") String workGroupId, @Param("operType") String operType, @Param("orgType") String orgType);
    /**
     * 查询部门负责人
     *
     * @param deptId 部门的id
     * @param operType 操作类型
     * @param orgType 用户类型
     * @param active 管理类型
     * @return 部门负责人
     */
    List<DeptAdmin> findDeptLeaderByOrgId(@Param("deptId") String deptId, @Param("operType") String operType, @Param("orgType") String orgType, @Param("active") int active);

    /**
     * 删除部门和成员关系
     *
     * @param userIds 用户ID集合
     * @param orgType 用户类型
     */
    void deleteRelationByUserId(@Param("userIds") List<String> userIds, @Param("orgType") String orgType);

    /**
     * 删除部门和成员关系
     *
     * @param deptIds 部门的id
     * @param orgType 用户类型
     */
    void deleteDeptRelation(@Param("deptIds") List<String> deptIds, @Param("orgType") String orgType);
}
