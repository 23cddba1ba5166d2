package com.evtetec.platform.org.service;

import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.PositionModel;
import com.evtetec.api.model.UserModel;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.Position;
import com.evtetec.third.entity.OrgData;

import java.util.List;

/**
 * Position service over ICoreService<Position>. savePositionUsers takes the old and the new user
 * ids as one String each, while deletePositionUsers takes a List. The API methods return
 * API models directly, so PositionApiImpl hands them back without copying.
 */
public interface IPositionService extends ICoreService<Position> {
	/**
	 * 查询所有岗位
	 * 
	 * @return List<PositionRelationDTO>
	 */
	public List<PositionRelationDTO> findPositions();

	/**
	 * 查询所有的岗位用户
	 */
	public List<UserObjectDTO> findUsersByPosition();

	/**
	 * 根据typeIds 查询他们下面所有的岗位
	 * 
	 * @param positionTypeIds
	 */
	public List<PositionRelationDTO> findPositionByTypeIds(List<String> positionTypeIds);
	
	/**
	 * 根据父岗位Ids查询所有的岗位
	 * 
	 * @param parentIds
	 */
	public List<PositionRelationDTO> findChildPositionsByIds(List<String> parentIds);

	/**
	 * 生成岗位树型结构
	 */
	public List<OrgData> findPositionTree();

	/**
	 * 根据岗位类型生成树，提供树式选择
	 * 
	 * @param typeId
	 */
	List<OrgData> findPositionTreeByType(String typeId);

	/**
	 * 保存岗位
	 * 
	 * @param positionData
	 */
	public void save(PositionRelationDTO positionData);

	/**
	 * 删除岗位
	 * 
	 * @param rowId
	 */
	public void deletePosition(List<String> rowId);

	/**
	 * 岗位增加用户
	 * 
	 * @param oldUserIds
	 * @param newUserIds
	 * @param positionId
	 */
	public void savePositionUsers(final String oldUserIds, final String newUserIds, final String positionId);

	/**
	 * 根据用户Id删除岗位与用户关系
	 * 
	 * @param userIds
	 */
	public void deletePositionUsers(List<String> userIds);

	// ------------------------------ApiService------------------------------

	/**
	 * 根据岗位Id查询其用户
	 *
	 * @param positionId
	 *            岗位Id
	 * @return List<UserModel>
	 */
	public List<UserModel> findUsersByPositionId(String positionId);

	/**
	 * 根据部门列表和岗位Id查询用户
	 *
	 * @param dept
	 *            部门列表
	 * @param positionId
	 *            岗位Id
	 * @return List<UserModel>
	 */
	public List<UserModel> findUsers(final List<Dept> dept, String positionId);
	
	
	/**
	 * 根据岗位Id查询岗位所属部门
	 * @param positionId
	 */
	public List<DeptModel> findDeptByPositonId(String positionId);

    /**
     * Returns PositionModel rather than entities. DeptApiImpl forwards this result as it is, with
     * no copy step.
     */
    public List<PositionModel> findPositionsByDeptId(String deptId);
}
