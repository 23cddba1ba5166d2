package com.evtetec.platform.org.service;

import com.evtetec.api.model.WorkGroupModel;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.dto.WorkGroupDTO;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.entity.WorkGroup;
import com.evtetec.third.entity.OrgData;

import java.util.List;

/**
 * Work-group service over ICoreService<WorkGroup>. insertUser and deleteUser take the member ids
 * as a List plus the group id. getGroupByCode returns the API model WorkGroupModel, while the
 * other lookups return entities or DTOs. findGroupDataList takes a list of string lists, the same
 * shape as getAllUserViewData in IUserService.
 */
public interface IWorkGroupService extends ICoreService<WorkGroup> {
	/**
	 * 查询所有工作组
	 * 
	 * @return List<WorkGroupDTO>
	 */
	public List<WorkGroupDTO> findGroups();

	/**
	 * 查询所有工作组成员
	 * 
	 * @return List<UserObjectDTO>
	 */
	public List<UserObjectDTO> findUsersByGroup();

	/**
	 * 保存或更新工作组与扩展字段
	 * 
	 * @param workGroupDTO
	 * @return void
	 */
	public void saveWorkGroup(WorkGroupDTO workGroupDTO);

	/**
	 * 生成树REACT数据
	 * 
	 * @param rootId
	 * @return List<OrgData>
	 */
	public List<OrgData> findGroupTree(String rootId);

	/**
	 * 删除工作组
	 * 
	 * @param rowId
	 * @return void
	 */
	public void deleteGroup(List<String> rowId);

	/**
	 * 唯一性校验（工作组代码）
	 * 
	 * @param workGroup
	 * @return boolean
	 */
	public boolean checkWorkGroupCode(WorkGroup workGroup);

	/**
	 * 唯一性校验（工作组名称）
	 * 
	 * @param workGroup
	 * @return boolean
	 */
	public boolean checkWorkGroupName(WorkGroup workGroup);

	/**
	 * 查询工作组对象与扩展字段
	 * 
	 * @param workGroupId
	 * @return WorkGroupDTO
	 */
	WorkGroupDTO getWorkGroupInfo(String workGroupId);

	/**
	 * 工作组关联用户
	 * 
	 * @param rowId
	 * @param workGroupId
	 * @return void
	 */
	public void insertUser(List<String> rowId, String workGroupId);

	/**
	 * 工作组移除用户
	 * 
	 * @param rowId
	 * @param workGroupId
	 * @return void
	 */
	public void deleteUser(List<String> rowId, String workGroupId);

	/**
	 * 获得修改后的VO
	 * @param workGroup
	 * @param userGroups
	 */
	public List<WorkGroupDTO> findGroupDataList(WorkGroup workGroup, List<List<String>> userGroups);

    /**
     * 根据组织Id获取组织用户数据
     *
     * @param groupId
     * @return  List<User>
     */
    public List<User> findUsersByGroupId(String groupId);

    /**
     * 根据工作组代码查询工作组对象
     *
     * @param groupCode
     */
    public WorkGroupModel getGroupByCode(String groupCode);

    /**
     * 查询工作组下所有用户
     */
    public List<User> findUsersByGroupIds(List<String> groupIds);

}
