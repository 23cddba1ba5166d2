package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * isDefault is a boxed Integer and is passed to the SQL unchanged, so a null reaches the statement
 * as null. It is shared by deleteUserDept, findDeptByUserId, findUserByLoadDeptId, saveUserToDept
 * and deleteUserMainDept. saveUserToDept wraps the relation as "userDept", so its fields are read
 * through that prefix next to "isDefault". The list arguments are read as "userIds" and "ids".
 */
@HRepository
public interface UserDeptRepository extends CoreRepository<DeptUser> {
    /**
     * 把人员部门Id重置在root
     *
     * @param userIds 用户ID
     */
    void deleteBatchUserDept(@Param("userIds") List<String> userIds);

    /**
     * 把人员部门Id重置
     *
     * @param userIds 用户ID
     */
    void deleteBatchUserOtherDept(@Param("userIds") List<String> userIds);

    /**
     * 删除人员所在部门（roop下没人员切在其他部门下）
     *
     * @param userId    用户ID
     * @param deptId    部门Id
     * @param isDefault 是否是主部门
     */
    void deleteUserDept(@Param("userId") String userId, @Param("deptId") String deptId, @Param("isDefault") Integer isDefault);

    /**
     * 根据部门Id查询人员Id
     *
     * @param deptId 部门ID
     * @return List<String> 人员ID集合
     */
    List<String> findUserByDeptId(@Param("deptId") String deptId);

    /**
     * 根据人员查询部门
     *
     * @param userId    用户ID
     * @param isDefault 是否是主部门
     * @return List<Dept> 部门信息
     */
    List<Dept> findDeptByUserId(@Param("userId") String userId, @Param("isDefault") Integer isDefault);

    /**
     * 根据部门Id查询人员集合
     *
     * @param ids       部门Id
     * @param isDefault 是否是主部门
     * @return List<String> 人员ID集合
     */
    List<String> findUserByLoadDeptId(@Param("ids") List<String> ids, @Param("isDefault") Integer isDefault);

    /**
     * 保存部门人员关系
     *
     * @param userDept  部门人员关系
     * @param isDefault 是否是主部门
     */
    void saveUserToDept(@Param("userDept") DeptUser userDept, @Param("isDefault") Integer isDefault);

    /**
     * 删除人员主部门信息
     *
     * @param userIds   用户ID
     * @param isDefault 是否是主部门
     */
    void deleteUserMainDept(@Param("userIds") List<String> userIds, @Param("isDefault") Integer isDefault);

    /**
     * 查询所有的人员部门中间表关系
     *
     * @return List<DeptUser> 人员部门关系
     */
    List<DeptUser> findAllUserDept();

}
