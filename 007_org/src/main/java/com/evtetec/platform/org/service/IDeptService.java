package com.evtetec.platform.org.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptAdmin;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.entity.User;
import com.evtetec.third.entity.OrgData;

import java.util.List;
import java.util.Map;

/**
 * Department service on top of the generic ICoreService<Dept> operations. DeptApiImpl loops over
 * or copies the results of getLeadersByOrgId, getDeptInfo, getDeptByCode, findUsersByDeptId and
 * findUsersByDeptIds without checking them, so a null return fails there. An empty list gives an
 * empty result. Id collections come in different shapes: savePositionToDept takes positionIds as one
 * String, while deleteDept and deleteDeptPosition take a List.
 */
public interface IDeptService extends ICoreService<Dept> {
    /**
     * 查询所有的部门
     *
     * @return List<DeptDTO>
     */
    public List<DeptDTO> findDepts();

    /**
     * 查询所有的部门用户
     */
    public List<UserObjectDTO> findUsersByDept();

    // -------------------------------------ApiService---------------------------------------------------

    /**
     * 根据人员Id查询部门
     *
     * @param userId
     *            用户Id
     * @param relType
     *            关系类型
     * @param objType
     *            对象类型
     */
    public List<String> getOrgsByUserId(String userId, String relType, String objType);

    /**
     * 根据部门Id查询部门领导
     *
     * @param orgIds
     *            部门Ids
     * @param relType
     *            关系类型
     * @param objType
     *            部门类型
     */
    public List<DeptAdmin> getLeadersByOrgId(List<String> orgIds, String relType, String objType);

    /**
     * 根据部门Id获取该部门所有信息
     *
     * @param deptId
     * @return Map<String, String>
     */
    public Map<String, String> getDeptAllInfo(String deptId);

    /**
     * 保存或更新部门及扩展字段
     *
     * @param ebrDept
     * @param expandInfos
     */
    public void saveDept(DeptDTO ebrDept, List<ObjectExtend> expandInfos);

    /**
     * 删除部门信息
     *
     * @param deptIds
     */
    public void deleteDept(List<String> deptIds);

    /**
     * 验证部门代码是否已经存在
     *
     * @param deptCode
     * @param deptId
     * @return boolean
     */
    public boolean checkDeptCode(String deptCode, String deptId);

    /**
     * 验证部门名称是否可用
     *
     * @param sysDept
     * @return boolean
     */
    public boolean checkDeptName(DeptDTO sysDept);

    /**
     * 验证部门数量是否可用
     *
     * @return boolean
     */
    public boolean validateDeptNum();

    /**
     * Builds the department tree as OrgData nodes. IOrgService, the position and position-type
     * trees and the work-group tree return the same node type. rootId is passed through as given.
     */
    public List<OrgData> findDeptTree(final String rootId);

    /**
     * 岗位赋予部门
     *
     * @param positionIds
     * @param deptId
     */
    public void savePositionToDept(final String positionIds, final String deptId);

    /**
     * 根据岗位Id删除岗位与部门关系
     *
     * @param positionIds
     * @param deptId
     * @return void
     */
    public void deleteDeptPosition(List<String> positionIds, String deptId);

    /**
     * 注销人员部门设置
     *
     * @param logoffIds
     * @param deptId
     * @return void
     */
    public void saveLogOffUserToDept(List<String> logoffIds, String deptId);

    /**
     * 拖动组织数据排序
     *
     * @param dept
     * @param moveType
     * @return boolean
     */
    public boolean updateDeptOrderNo(Dept dept, String moveType);

    /**
     * Links the listed users to one department. Unlike savePositionToDept, the ids arrive as a
     * List rather than a single String.
     */
    public void saveUserToDept(final List<String> userIds, final String deptId);

    /**
     * 获得修改后的VO
     *
     * @param deptDTO
     * @param userDepts
     * @param users
     */
    public List<DeptDTO> getDeptViewData(DeptDTO deptDTO, List<String> userDepts, List<User> users);

    /**
     * 根据部门Ids查询部门
     *
     * @return List<Dept>
     */
    public List<Dept> findDeptByIds(List<String> deptIds);

    /**
     * 根据部门Id查询部门用户
     *
     * @return List<User>
     */
    public List<User> findUsersByDeptId(String deptId);

    /**
     * 根据部门Code获得部门对象
     *
     * @return Dept
     */
    public Dept getDeptByCode(String deptCode);

    /**
     * 根据部门id 获取部门扩展信息
     *
     * @return DeptDTO
     */
    public DeptDTO getDeptInfo(String deptId);

    /**
     * 查询一部主任
     *
     * @return List<UserObjectDTO>
     */
    public List<UserObjectDTO> findDeptNo1Leader();

    /**
     * 根据部门Ids查用户
     *
     * @param deptIds
     * @return List<User>
     */
    public List<User> findUsersByDeptIds(List<String> deptIds);
}
