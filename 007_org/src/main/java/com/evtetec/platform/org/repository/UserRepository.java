package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.dto.UserPasswordDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptUser;
import com.evtetec.platform.org.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface UserRepository extends CoreRepository<User> {

    /**
     * 查询部门下的用户ID
     *
     * @param deptId the department id.
     * @return 用户ID集合
     */
    List<String> findUserInDepts(@Param("id") String deptId);

    /**
     * 判断用户登陆名重复
     *
     * @param loginName 用户的登陆名
     * @return int 登录名重复的查询结果
     */
    int checkUserLoginName(String loginName);

    /**
     * 批量注销离职人员
     *
     * @param ids        用户主键Id
     * @param active     注销具体标志
     * @param deleteTime 注销时间
     */
    void logoffActive(@Param("userIds") List<String> ids, @Param("active") Integer active, @Param("deleteTime") String deleteTime);
    /**
     * 用户户启用或则禁用或则直接修改用户active
     *
     * @param ids    用户主键Id
     * @param active 修改的active
     */
    void disableActive(@Param("userIds") List<String> ids, @Param("active") Integer active);
    /**
     * 获取用户排序最大值
     *
     * @return int 结果值
     */
    int getOrderNoMax();
    /**
     * 部门移动--修改用户排序号
     *
     * @param orderNo 用户排序号
     * @param userId  用户的id
     */
    void updateOrderNo(@Param("orderNo") Integer orderNo, @Param("userId") String userId);

    /**
     * 根据用户的id来获取的用户的名称
     *
     * @param userId 用户id
     * @return String 用户的名称
     */
    String getNameById(@Param("userId") String userId);

    /**
     * 根据用户的id来获取的用户
     *
     * @param userId 用户id
     * @return UserDTO 用户对象
     */
    UserDTO getUserById(@Param("userId") String userId);

    /**
     * 批量查询人员
     *
     * @param userIds the user ids.
     * @return 人员详情
     */
    List<User> findUsersByIds(List<String> userIds);
    /**
     * 重置用户密码
     *
     * @param userId the user id.
     * @param password the password.
     */
    void resetUserPassword(@Param("userId") String userId, @Param("password") String password);
    /**
     * 查询启用/禁用用户
     *
     * @param active 是否启用
     * @return User 启用/禁用用户信息
     */
    List<User> findUserByActive(Integer active);
    /**
     * 根据用户ID查询用户归属类型
     *
     * @param userId 用户主键id
     * @return Integer 用户归属类型
     */
    Integer getActiveById(String userId);

    /**
     * 根据用户id查询密码相关信息
     *
     * @param userId 用户id
     * @return UserPasswordDTO  密码设置相关信息
     */
    UserPasswordDTO getPasswordInfo(String userId);
    /**
     * 查询已注销用户
     *
     * @param searchText 查询内容
     * @param active     注销人员
     * @return User 已注销用户信息
     */
    List<User> findLogOffUser(@Param("searchText") String searchText, @Param("active") Integer active);

    /**
     * 根据用户登陆名查找用户信息
     *
     * @param loginName 用户登陆名
     * @param active    用户归属类型
     * @return UserDTO 用户信息
     */
    UserDTO getUserByLoginName(@Param("loginName") String loginName, @Param("active") int active);

    /**
     * 查询所有用户
     *
     * @return List  用户信息集合
     */
    List<UserDTO> users();

    /**
     * 查询部门下用户列表信息
     *
     * @param orderNo   移动目标排序号
     * @param direction 移动方向（1：上移2：下移）
     * @param deptId    部门ID
     * @param active    用户的归属
     * @return List<User> 部门下用户信息
     */
    List<User> findUserListInDept(@Param("orderNo") Integer orderNo, @Param("direction") String direction, @Param("deptId") String deptId, @Param("active") Integer active);

    /**
     * 查询全量用户列表信息
     *
     * @param orderNo   移动目标排序号
     * @param direction 移动方向（1：上移2：下移）
     * @param active    用户的归属类型
     * @return List 用户列表信息
     */
    List<User> findUserList(@Param("orderNo") Integer orderNo, @Param("direction") String direction, @Param("active") Integer active);

    /**
     * 校验账号是否重复（批量）
     *
     * @param loginName 登陆名称
     * @return 用户信息
     */
    List<User> findUserByLonginNames(List<String> loginName);

    /**
     * 获取 用户部门中间表排序号最大值
     *
     * @param deptId 部门ID
     * @return DeptUser 中间表排序号
     */
    DeptUser getDeptUserOrderNoMax(@Param("deptId") String deptId);

    /**
     * 部门移动--修改用户部门中间表排序号
     *
     * @param orderNo 用户部门中间表排序号
     * @param userId  用户部门中间表用户ID
     * @param deptId  用户部门中间表部门ID
     */
    void updateUserDeptOrderNo(@Param("orderNo") Integer orderNo, @Param("userId") String userId, @Param("deptId") String deptId);

    /**
     * 查询同级用户部门中间表排序号
     *
     * @param deptId 部门ID
     * @param userId 用户ID
     * @return DeptUser 中间表排序号
     */
    DeptUser findUserOrderNoInDept(@Param("deptId") String deptId, @Param("userId") String userId);

    /**
     * 人员逻辑注销后人员视图查询：因人员返聘到其它公司，恢复到全量人员后查看信息
     *
     * @param userDTO    用户DTO
     * @param active     用户的归属类型
     * @param userDepts  查询信息中选中部门
     * @return List<UserDTO> 查询到的用户信息集合
     */
    List<UserDTO> findAllUserViewData(@Param("userDTO") UserDTO userDTO, @Param("active") Integer active, @Param("userDepts") List<List<String>> userDepts);

    /**
     * 查询用户数
     *
     * @return int 用户数
     */
    int getUsersNum();

    /**
     * 根据用户ID查询主部门信息
     *
     * @param userId 用户Id
     * @return List<Dept> 主部门信息
     */
    List<Dept> findDeptsById(@Param("userId") String userId);

    /**
     * 部门用户查询：查询符合条件的所有用户信息和对应部门信息(部门用户设置)
     *
     * @param userDTO 查询的条件
     * @param active 用户归属类型
     * @return List<UserDTO> 用户信息集合
     */
    List<UserDTO> findDeptUserViewData(@Param("userDTO") UserDTO userDTO, @Param("active") Integer active);

    /**
     * 根据用户名称查询用户
     *
     * @param name 用户名称
     * @return List<User> 用户集合
     */
    List<User> findUserByName(@Param("name") String name);

}
