/*
 * Manages roles and the grants that tie roles to users, departments and other objects. Role rows
 * go through the inherited repository, grant rows through objRoleRepository, and private-role
 * visibility rows through resOrgRepository. Each write method except deleteRoleRelation publishes
 * a RoleEvent through SpringContextHolder, and save and deleteRole also publish an OrgEvent, so
 * that listeners can refresh caches and organisation data. A user's role ids are found by taking
 * the user's departments, adding every ancestor in the department tree, and querying grants for
 * the user and those departments. Parent role ids are then added, and the result is cached per
 * user under USER_ROLE; save and findRoleInfoByObjId both depend on that lookup.
 */
package com.evtetec.platform.role.service.impl;

import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.db.Access;
import com.evtetec.exception.HorizonException;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.role.RoleCodeEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.event.role.RoleEvent;
import com.evtetec.platform.permission.service.IRoleResourceService;
import com.evtetec.platform.role.dto.RoleDTO;
import com.evtetec.platform.role.entity.ObjRole;
import com.evtetec.platform.role.entity.ResourceOrg;
import com.evtetec.platform.role.entity.Role;
import com.evtetec.platform.role.repository.ObjRoleRepository;
import com.evtetec.platform.role.repository.ResourceOrgRepository;
import com.evtetec.platform.role.repository.RoleRepository;
import com.evtetec.platform.role.service.IRoleService;
import com.evtetec.profile.AppConfig;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.build.OrgDirector;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @desc 角色管理接口
 */
@Service
public class RoleSerivceImpl extends CoreServiceImpl<RoleRepository, Role>
		implements IRoleService, IRoleResourceService {


	/**
	 * Holds the role-to-object grant rows (object id, object type, verify type, status) used for
	 * granting, revoking, approval and resolving a user's roles.
	 */
	@Autowired
	private ObjRoleRepository objRoleRepository;

	/**
	 * Receives one row for each private role, linking it to the creating user's department with
	 * resType "3".
	 */
	@Autowired
	private ResourceOrgRepository resOrgRepository;

	/**
	 * 功能描述: 下架授权
	 *
	 * @param roleId
	 * @param objIds
	 * @param verifyType
	 */
	@Override
	public void downAuthManage(String roleId, List<String> objIds, Integer verifyType) {
		// The event carries null ids and a group string that joins "HORIZON_ROLES" and the
		// user-auth cache group with ';', so both are named for refresh.
		objRoleRepository.updateObjVerify(roleId, objIds, verifyType);
		//发送授权事件
		RoleEvent event = new RoleEvent(null, "HORIZON_ROLES;" + CacheEnum.USER_AUTH.getGroup());
		SpringContextHolder.publishEvent(event);
	}


	/**
	 * 功能描述: 查询角色信息
	 *
	 * @param id
	 */
	@Override
	public Role getId(String id) {
		return repository.getId(id);
	}

	/**
	 * @param role 角色信息
	 * @return 查詢請求角色列表
	 */
	@Override
	public List<Role> findRoleList(Role role) {
		//查询部门路径
		TreeModel<OrgData> tree = OrgDirector.DEPT.tree();
		// The current department is taken from the request context and must be a node of the
		// department tree, because the node is used without a check.
		String deptId = HorizonCore.DEPT_ID.value();
		TreeNode<OrgData> node = tree.getNode(deptId);
		List<OrgData> deptPath = node.getDataPathToRoot(1);
		List<String> deptIds = Lists.newArrayList();
		for (OrgData orgData : deptPath) {
			deptIds.add(orgData.getId());
		}
		// The role query is narrowed by the ids on the department's path to the root plus the
		// current user id.
		return repository.findRoleList(role, deptIds, HorizonCore.USER_ID.value());
	}

	/**
	 * 功能描述: 判断角色编码
	 */
	@Override
	public boolean checkRoleCode(Role role) {
		// Returns true only when getCount finds no matching role (zero or fewer), meaning the code
		// is free to use.
		int count = repository.getCount(role);
		return count <= 0;
	}

	/**
	 * 功能描述: 查询父角色
	 *
	 * @param roleId
	 * @param type
	 */
	@Override
	public List<Role> findParentRoleByType(String roleId, String type) {
		return repository.findParentRoleByType(roleId, type);
	}

	/**
	 * @param role 角色信息
	 */
	@Override
	public void save(Role role) {
		// Each branch overwrites this with the event code sent in the OrgEvent below.
		String operate = "";
		if (role.isNewRecord()) {
			//判断用户是否超级管理员
			List<Role> userRole = findRoleInfoByObjId(HorizonCore.USER_ID.value());
			List<String> roleCode = Lists.newArrayList();
			for (Role roleInfo : userRole) {
				roleCode.add(roleInfo.getRoleCode());
			}
			// A system administrator creates a public role (isPrivate 0). Anyone else creates a
			// private role (isPrivate 1) plus a ResourceOrg row for their own department, and the
			// event code is INSERT_PRIVATE.
			if (roleCode.contains(RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode())) {
				//超级管理员,新建的角色为公共角色
				role.preInsert();
				role.setIsPrivate(0);
				repository.insert(role);
				operate = EventEnum.INSERT.getCode();
			} else {
				//不是超级管理员,新增,设置只有自己和本部门可见
				role.preInsert();
				role.setIsPrivate(1);
				repository.insert(role);
				//保存角色资源与部门关系
				ResourceOrg resourceOrg = new ResourceOrg();
				resourceOrg.preInsert();
				// The role's id is read after the insert, so the visibility row points at the role
				// just stored.
				resourceOrg.setResId(role.getId());
				resourceOrg.setResType("3");
				resourceOrg.setOrgId(HorizonCore.DEPT_ID.value());
				resourceOrg.setCreatorId(HorizonCore.USER_ID.value());
				resourceOrg.setCreateTime(DateUtil.getNow());
				resOrgRepository.insert(resourceOrg);
				operate = EventEnum.INSERT_PRIVATE.getCode();
			}
		} else {
			// Updates write no ResourceOrg row and leave the privacy flag as the caller supplied
			// it.
			repository.update(role);
			operate = EventEnum.UPDATE.getCode();
		}
		List<String> orgIds = Lists.newArrayList();
		orgIds.add(role.getId());
		OrgEvent orgEvent = new OrgEvent(orgIds, OrgEnum.TYPE_ROLE.getCode(), operate, "");
		//发布角色权限,组织架构变更事件
		SpringContextHolder.publishEvent(orgEvent);
		//更新角色缓存
		RoleEvent event = new RoleEvent(null, "HORIZON_ROLES");
		// Unlike the delete and grant methods, this names only the role cache group, not the
		// user-auth group.
		SpringContextHolder.publishEvent(event);
	}

	/**
	 * @param roleIds 角色ID集合
	 */
	@Override
	public void deleteRole(List<String> roleIds) {
		repository.deleteBatchIds(roleIds);
		//删除角色与应用资源关系表数据
		List<String> ids = Lists.newArrayList();
		// Only the role ids restrict this delete; the object id list and type are passed empty.
		objRoleRepository.deleteObjByIdAndType(roleIds, ids, "");
		//删除组织关系表数据
		OrgEvent orgEvent = new OrgEvent(roleIds,
				OrgEnum.TYPE_ROLE.getCode(), EventEnum.DELETE.getCode(), "");
		SpringContextHolder.publishEvent(orgEvent);
		//更新角色缓存
		RoleEvent event = new RoleEvent(roleIds, "HORIZON_ROLES;" +
				CacheEnum.USER_AUTH.getGroup());
		// This is the only RoleEvent here that carries role ids; the others pass null.
		SpringContextHolder.publishEvent(event);
	}

	/**
	 * @param roleId          角色ID
	 * @param objectIds       资源ID
	 * @param objectType      资源类型
	 * @param verifyType 授权类型
	 */
	@Override
	public void saveObjectGrantRole(String roleId, List<String> objectIds, String objectType, String verifyType) {
		//判断选中的返回值中是否带有类型,有类型说明是跨模块进行选择的，需要在查询条件中添加类型区分
		List<String> ids = Lists.newArrayList();
		for (String objId : objectIds) {
			// Prefixed ids look like "U_42": substring(2) drops the type letter and underscore,
			// giving "42". Unprefixed ids are not collected, so the delete below targets only
			// prefixed selections.
			if (objId.contains("_")) {
				String id = objId.substring(2);
				ids.add(id);
			}
		}
		//先删除老数据
		objRoleRepository.deleteObjByIdAndType(Lists.newArrayList(roleId), ids, "");
		//拼装入库数据
		List<ObjRole> objList = this.insertGrantRole(roleId, objectIds, objectType, verifyType);
		//保存角色与应用资源关系表数据
		for (ObjRole obj : objList) {
			// Rows are inserted one by one after the old rows for the same role and ids are
			// removed, so re-granting replaces rather than duplicates.
			objRoleRepository.insert(obj);
		}
		//更新角色缓存
		RoleEvent event = new RoleEvent(null, "HORIZON_ROLES;" +
				CacheEnum.USER_AUTH.getGroup());
		SpringContextHolder.publishEvent(event);
	}

	/**
	 * @param roleId    角色ID
	 * @param objectIds 资源ID
	 * @param objectType   资源类型
	 */
	@Override
	public void releaseObjectGrantRole(String roleId, List<String> objectIds, String objectType) {
		// Ids and type are passed as given, with no prefix stripping, unlike saveObjectGrantRole.
		objRoleRepository.deleteObjByIdAndType(Lists.newArrayList(roleId), objectIds, objectType);
		//更新角色缓存
		RoleEvent event = new RoleEvent(null, "HORIZON_ROLES;" +
				CacheEnum.USER_AUTH.getGroup());
		SpringContextHolder.publishEvent(event);
	}

	/**
	 * 功能描述: 查询系统管理员用户数量
	 *
	 * @param roleId
	 */
	@Override
	public int getSysRoleUserCount(String roleId) {
		Role info = repository.getId(roleId);
		String roleCode = info.getRoleCode();
		int count = 0;
		// Only the system administrator role is counted; every other role code returns 0.
		if (RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode().equals(roleCode)) {
			count = objRoleRepository.getSysRoleUserCount(roleId);
		}
		return count;
	}

	/**
	 * 功能描述: 查询用户角色
	 * 支持查询用户继承的部门角色
	 *
	 * @param userId
	 */
	@Override
	public List<String> findRoleByObjId(String userId) {
		// The key is the USER_ROLE code followed by the user id; on a miss, the list is built and
		// stored by setUserOfRoleCache.
		if (!HCacheClient.keyExists(CacheEnum.USER_ROLE.getGroup(), CacheEnum.USER_ROLE.getCode() + userId)) {
			return setUserOfRoleCache(userId);
		}
		// The cast relies on setUserOfRoleCache having stored a List of role id strings.
		return (List<String>) HCacheClient.get(CacheEnum.USER_ROLE.getGroup(), CacheEnum.USER_ROLE.getCode() + userId);
	}

	/**
	 * 功能描述: 批量审批(授权)
	 *
	 * @param roleIds
	 * @param status
	 */
	public boolean approvalRole(List<String> roleIds, String status) {
		// The status is set on the grant rows for all given roles; the method returns true
		// whenever the update does not throw.
		objRoleRepository.updateBatchObjRole(roleIds, status);
		//更新角色缓存
		RoleEvent event = new RoleEvent(null, CacheEnum.ROLE_AUTH.getGroup());
		SpringContextHolder.publishEvent(event);
		return true;
	}

	/**
	 * 功能描述: 获取用户初始化角色
	 */
	public String getUserInitRoleId() {
		// The roles are resolved the same way as in setUserOfRoleCache, but without the cache.
		List<String> userDeptIds = findDeptIdsByUserId(HorizonCore.USER_ID.value());
		List<String> deptIds = findDeptIds(userDeptIds);
		if (deptIds != null && !deptIds.isEmpty()) {
			List<RoleDTO> roleList = objRoleRepository.findRoleByObjId(HorizonCore.USER_ID.value(), deptIds, userDeptIds);
			String publicUser = "";        //通用用户角色ID
			for (RoleDTO role : roleList) {
				// Priority: the system administrator role returns at once; otherwise the common
				// users role wins; otherwise the first role in the list. For example, [X, USERS]
				// gives USERS and [X, Y] gives X.
				if (Objects.equal(RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode(), role.getRoleCode())) {
					return role.getId();
				}
				if (Objects.equal(RoleCodeEnum.ROLE_CODE_USERS.getCode(), role.getRoleCode())) {
					publicUser = role.getId();
				}
			}
			if (Objects.equal(publicUser, "") && roleList != null && !roleList.isEmpty()) {
				publicUser = roleList.get(0).getId();
			}
			// When the department expansion is non-empty but no grants match, this returns the
			// empty string; null is returned only when there are no departments.
			return publicUser;
		}
		return null;
	}

	/**
	 * 功能描述: 查询角色信息
	 *
	 * @param userId
	 */
	@Override
	public List<Role> findRoleInfoByObjId(String userId) {
		List<String> roleIds = findRoleByObjId(userId);
		// Any user with no role ids causes a HorizonException; the empty list is returned only
		// when ids exist but userId has no value.
		if (roleIds != null && !roleIds.isEmpty()) {
			if (!StringUtil.hasValue(userId)) {
				return Collections.EMPTY_LIST;
			}
			return repository.findRoleListByIds(roleIds);
		}
		throw new HorizonException("该用户暂未授予角色");
	}

	/**
	 * 功能描述: 通过用户id查询部门集合
	 *
	 * @param userId
	 */
	@Override
	public List<String> findDeptIdsByUserId(String userId) {
		List<User> userData = OrgDirector.USER.getVaules();
		List<String> deptIds = Lists.newArrayList();
		// The user is found by indexOf with a User built from the id, so the match depends on
		// User's equals. An unknown user yields an empty list.
		int index = userData.indexOf(new User(userId));
		if (index >= 0) {
			User user = userData.get(index);
			// The user's own department list object is returned, not a copy.
			deptIds = user.getDepartment();
		}
		return deptIds;
	}

	/**
	 * 功能描述: 刪除部門角色关系
	 */
	@Override
	public void deleteRoleRelation(List<String> orgIds) {
		// Grant rows are deleted by primary key, and no cache event is published.
		objRoleRepository.deleteBatchIds(orgIds);
	}

	private List<String> findDeptIds(List<String> deptIds) {
		SelectUser selUser = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
		// The department tree comes from the tenant's adapter, keyed by the current tenant code.
		TreeModel<OrgData> tree = selUser.getOrgTree("D");
		Set<String> idSet = new HashSet<String>();
		// 收集每个部门到根节点路径上的所有部门
		for (String deptId : deptIds) {
			TreeNode<OrgData> node = tree.getNode(new TreeEntity(deptId));
			TreeNode<OrgData>[] path = tree.getPathToRoot(node);
			for (int i = 0, j = path.length; i < j; i++) {
				OrgData orgData = path[i].getData();
				String id = orgData.getId();
				// The root department id is stored as the root node code, so grants made on the
				// root match.
				if (id.equals(TreeEnum.ROOT_DEPT.getCode())) {
					id = TreeEnum.ROOT_NODE.getCode();
				}
				// The set merges shared ancestors: depts A and B under root R give {A, B, root
				// node code}. The order is not defined, and empty input gives an empty list.
				idSet.add(id);
			}
		}
		return Lists.newArrayList(idSet);
	}

	/**
	 * @describe 拼装关系数据
	 * @param roleId
	 * @param objectIds
	 * @param objectType
	 * @param verifyType
	 */
	private List<ObjRole> insertGrantRole(String roleId, List<String> objectIds, String objectType, String verifyType) {
		List<ObjRole> objList = Lists.newArrayList();
		for (String objId : objectIds) {
			if (!StringUtil.hasValue(objId)) {
				continue;
			}
			// The type is read from the id prefix only when objectType is the empty string.
			// Otherwise the row is stored with the given type.
			String type = Objects.equal("", objectType) ? null : objectType;
			if (Objects.equal("", objectType)) {
				if (objId.contains("_")) {
					type = objId.substring(0, 1);
				}
			}
			// With objectType "" and "U_42", the type is "U" and the id "42"; with objectType "R",
			// the type is "R" and the id "42"; with "" and "42", the type is null.
			if (objId.contains("_")) {
				objId = objId.substring(2);
			}
			ObjRole objRole = new ObjRole();
			objRole.setId(Access.getUUID());
			objRole.setRoleId(roleId);
			objRole.setObjectId(objId);
			objRole.setObjectType(type);
			// verifyType must parse as an int, or NumberFormatException aborts before any row is
			// stored.
			objRole.setVerifyType(Integer.parseInt(verifyType));
			//读取系统配置,判断是否进行授权审核
			String isCheck = AppConfig.get("configuration", "authInit.authCheck");
			// When authCheck is "true", rows start with status "0"; otherwise "1". getOrgIdsOfRole
			// counts only status "1", so checked grants stay inactive until their status is
			// changed, for example by approvalRole.
			if (Objects.equal("true", isCheck)) {
				isCheck = "1";
			} else {
				isCheck = "0";
			}
			if (StringUtil.hasValue(isCheck)) {
				if ("1".equals(isCheck)) {
					objRole.setStatus("0");
				} else {
					objRole.setStatus("1");
				}
			} else {
				objRole.setStatus("0");
			}
			objList.add(objRole);
		}
		return objList;
	}

	/**
	 * 功能描述: 通过用户id部门id集合查询授权角色
	 *
	 * @param userId
	 * @param deptIds
	 */
	@Override
	public List<String> findRoleByUserId(String userId, List<String> deptIds) {
		// Unlike setUserOfRoleCache, the department ids are used as given, without ancestor
		// expansion, and nothing is cached.
		List<RoleDTO> roleList = objRoleRepository.findRoleByObjId(userId, deptIds, findDeptIdsByUserId(userId));
		Set<String> idSet = new HashSet<String>();
		for (RoleDTO role : roleList) {
			idSet.add(role.getId());
			String parentId = role.getParentId();
			if (StringUtil.hasValue(parentId)) {
				idSet.add(parentId);
			}
		}
		return Lists.newArrayList(idSet);
	}

	/**
	 * 功能描述: 查询角色关联的资源id
	 *
	 * @param roleIds
	 */
	public String getOrgIdsOfRole(List<String> roleIds) {
		Preconditions.checkNotNull(roleIds);
		List<ObjRole> objRoles = objRoleRepository.findObjRoleList(roleIds);
		Set<String> orgIds = new HashSet<String>();
		for (ObjRole objRole : objRoles) {
			// Only active (status "1") grants are reported, as "type_id" joined by ';'. For
			// example, rows (U, 42, "1") and (D, 7, "0") give "U_42".
			if (Objects.equal("1", objRole.getStatus())) {
				orgIds.add(objRole.getObjectType() + "_" + objRole.getObjectId());
			}
		}
		return Joiner.on(";").join(orgIds);
	}

	/**
	 * 功能描述: 通过角色code查询角色关联资源id
	 *
	 * @param roleCode
	 */
	@Override
	public List<ObjRole> findOrgIdsOfRoleByRoleCode(String roleCode) {
		// A null code fails fast with a NullPointerException before any query runs.
		Preconditions.checkNotNull(roleCode);
		return objRoleRepository.findObjRoleListByRoleCode(roleCode);
	}

	/**
	 * 功能描述: 根据角色code查询
	 *
	 * @param code
	 */
	@Override
	public Role getRoleByCode(String code) {
		// A null code fails here with a NullPointerException instead of reaching the repository.
		Preconditions.checkNotNull(code);
		return repository.getRoleByCode(code);
	}

	/**
	 * 功能描述: 获取角色缓存
	 * 支持用户继承上级角色
	 *
	 * @param userId
	 */
	private List<String> setUserOfRoleCache(String userId) {
		List<String> userDeptIds = findDeptIdsByUserId(userId);
		List<String> deptIds = findDeptIds(userDeptIds);
		if (deptIds != null && !deptIds.isEmpty()) {
			List<RoleDTO> roleList = objRoleRepository.findRoleByObjId(userId, deptIds, userDeptIds);
			Set<String> idSet = new HashSet<String>();
			for (RoleDTO role : roleList) {
				// Each role adds itself and its direct parent only: role R with parent P gives {R,
				// P}; grandparents are not followed.
				idSet.add(role.getId());
				String parentId = role.getParentId();
				if (StringUtil.hasValue(parentId)) {
					idSet.add(parentId);
				}
			}
			List<String> roleIds = Lists.newArrayList(idSet);
			// The list is cached under the same key that findRoleByObjId checks, with 1L passed as
			// the final cache argument.
			HCacheClient.put(CacheEnum.USER_ROLE.getGroup(), CacheEnum.USER_ROLE.getCode() + userId, roleIds, 1L);
			return roleIds;
		}
		// An empty department expansion is not cached, so the next lookup for this user queries
		// again.
		return Collections.emptyList();
	}
}
