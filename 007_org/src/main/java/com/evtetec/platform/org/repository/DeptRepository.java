package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptAdmin;
import com.evtetec.platform.org.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface DeptRepository extends CoreRepository<Dept> {

    /**
     * 查询部门下用户信息
     *
     * @param active 管理类型（1：用户管理2：部门用户管理）
     * @return List<UserObjectDTO> 部门下用户信息
     */
    List<UserObjectDTO> findUsersByDept(@Param("active") Integer active);

    /**
     * 查询所有部门
     *
     * @return List<DeptDTO> 部门信息
     */
    List<DeptDTO> depts();

    /**
     * 查询部门信息（根据ID）
     *
     * @param deptId 部门ID
     * @return DeptDTO 部门信息
     */
    DeptDTO getId(@Param("deptId") String deptId);

    /**
     * 验证部门创建时，部门代码唯一性
     *
     * @param deptCode 部门代码
     * @param id       主键id
     * @return int 验证结果
     */
    int checkDeptCode(@Param("deptCode") String deptCode, @Param("id") String id);

    /**
     * 验证部门创建时，部门名称唯一性
     *
     * @param dept 部门信息
     * @return int 验证结果
     */
    int checkDeptName(DeptDTO dept);

    /**
     * 获取根部门数量
     *
     * @return int 根部门数量
     */
    int getRootDeptNum();

    /**
     * 获取排序最大值
     *
     * @return Integer 排序最大值
     */
    Integer getMaxOrderNo();

    /**
     * 查询所有部门等级
     *
     * @return List  部门信息集合
     */
    List<Dept> findAllDeptLevel();

    /**
     * 根据父ID获取部门层级信息
     *
     * @param parentId 父ID
     * @return Integer  父部门层级
     */
    Integer getParentDeptLevel(String parentId);

    /**
     * 查询部门列表信息
     *
     * @param deptDTO    部门信息
     * @param active     管理类型（1：用户管理2：部门用户管理）
     * @param userDepts  部门信息
     * @param deptLeader 部门负责人
     * @return List<DeptDTO> 部门信息
     */
    List<DeptDTO> findDeptViewData(@Param("deptDTO") DeptDTO deptDTO, @Param("active") Integer active, @Param("userDepts") List<String> userDepts, @Param("deptLeader") List<User> deptLeader);

    /**
     * 查询同级部门列表
     *
     * @param dept      部门信息
     * @param direction 移动方向（1：上移2：下移）
     * @return List<Dept> 部门列表
     */
    List<Dept> findDeptList(@Param("dept") Dept dept, @Param("direction") String direction);

    /**
     * 部门移动--修改部门排序号
     *
     * @param orderNo 排序号
     * @param deptId  部门ID
     */
    void updateOrderNo(@Param("orderNo") Integer orderNo, @Param("deptId") String deptId);

    /**
     * 根据用户ID获取组织信息,主要用于负责人删除时权限控制
     *
     * @param userId   用户的id
     * @param operType 负责人类型
     * @param orgType  组织类型（部门/工作组）
     * @return List<String> 组织ID集合
     */
    List<String> getOrgsByUserId(@Param("userId") String userId, @Param("operType") String operType, @Param("orgType") String orgType);

    /**
     * 根据用户和组织信息，找到负责人
     *
     * @param ObjectIds 部门或工作组的id集合
     * @param operType  负责人类型
     * @param orgType   组织类型（部门/工作组）
     * @return List<DeptAdmin> 负责人信息
     */
    List<DeptAdmin> getLeadersByOrgId(@Param("orgIds") List<String> ObjectIds, @Param("operType") String operType, @Param("orgType") String orgType);

    /**
     * 查询部门下用户
     *
     * @param deptId the department id.
     * @return 查询部门下用户
     */
    List<User> findUsersByDeptId(@Param("deptId") String deptId);

    /**
     * 根据部门代码查找部门信息
     *
     * @param deptCode 部门自定义代码
     * @return 部门信息
     */
    Dept getDeptByCode(@Param("deptCode") String deptCode);

    /**
     * 查找当前用户部门信息
     *
     * @param userId 当前用户Id
     * @return 部门信息
     */
    DeptDTO getDeptInfo(String userId);

    /**
     * 查找一级部门负责人
     *
     * @return List<UserObjectDTO>
     */
    List<UserObjectDTO> findDeptNo1Leader();

    /**
     * 批量查询部门下用户
     *
     * @param deptIds the department ids.
     * @return 用户信息
     */
    List<User> findUsersByDeptIds(List<String> deptIds);

}
