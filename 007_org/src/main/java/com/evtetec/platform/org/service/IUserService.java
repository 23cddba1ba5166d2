package com.evtetec.platform.org.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.org.dto.SelectUserDataDTO;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.dto.UserPasswordDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptUser;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.entity.User;

import java.util.List;
import java.util.Map;

/**
 * User service over ICoreService<User>. The active state is a boxed Integer wherever it appears:
 * in filters, lookups and the disable type. It can therefore be null. Callers that unbox the
 * result of getActiveById without a check fail on null.
 */
public interface IUserService extends ICoreService<User> {

    /**
     * 根据Id查询用户
     *
     * @param userId
     * @return UserDTO
     */
    public UserDTO getUserById(String userId);

    /**
     * 根据ID获取该用户协同平台拓展字段对象
     *
     * @param userId
     * @return Map<String, String>
     */
    public Map<String, String> getUserAllInfoById(String userId, String fieldName);

    /**
     * Resets the passwords of a batch of users chosen by id. resetUserPwd instead takes one
     * user id and the password to set.
     */
    public void resetUserPassword(List<String> userIds);

    public void resetUserPwd(String userId, String password);
    /**
     * 验证用户数量是否可用
     *
     * @return boolean
     */
    public boolean validateUserNum();


    public boolean doMoveUserDownOrUp(User user, String moveType, String nodeId);

    public boolean checkUserLoginName(User sysUser);

    public void save(UserDTO ebrUser, List<ObjectExtend> expandInfos, String fieldName);

    public List<User> findUserByActive(Integer active);

    public Integer getActiveById(String id);

    public void logoffUserActive(List<String> ids);

    public void disableUserActive(List<String> ids, Integer type);

    public void deleteLogOffUser(List<String> ids);

    public void reductionLogOffUser(List<String> disabledIds);

    boolean checkUserDeptId(List<String> ids);

    public UserPasswordDTO getPasswordInfo(String id);

    public void deleteUserPassword(List<String> ids);

    List<User> findlogOffUserTree(Integer active);

    /**
     * Here searchText arrives as a single String, unlike the List parameters of the other log-off
     * methods.
     */
    public List<SelectUserDataDTO> findLogOffUser(String searchText, Integer active);

    public List<SelectUserDataDTO> findLogOffUserByParentId(String orgId);


    /**
     * 根据登录名查询用户
     *
     * @param loginName
     * @return UserDTO
     */

    public UserDTO getUserbyLoginName(String loginName, String dbIdentifier);

    public List<UserDTO> findUsers();

    /**
     * 根据人员Id获取对应的领导
     *
     * @param userId
     * @return List<String>
     */
    List<String> findOwners(String userId);

    public List<User> findUserByIds(List<String> userId);

    /**
     * 查询登录名的用户
     *
     * @param loginNames
     */
    public List<User> findUserByLonginNames(List<String> loginNames);

	public DeptUser getDeptUserOrderNoMax(String deptId);
    
    /**
     * 获取查询用户查询所有用户数据的返回值
     * @param userDTO
     * @param userDepts
     * @return List<UserDTO>
     */
    public List<UserDTO> getAllUserViewData(UserDTO userDTO, List<List<String>> userDepts);

	/**
	 * Takes one id but returns a list of departments.
	 */
	public List<Dept> findDeptsById(String id);
	
    /**
     * 获取查询部门用户数据的返回值
     * @param userDTO
     * @return List<UserDTO>
     */
    public List<UserDTO> getDeptUserViewData(UserDTO userDTO);

    /**
     * 通过用户名模糊查询
     */
    public List<User> findUserByName(String name);

}
