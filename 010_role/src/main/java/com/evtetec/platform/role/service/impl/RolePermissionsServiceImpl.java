/*
 * Builds the permission trees shown when granting rights to a role, and saves the nodes a user
 * checks back as role grants. Each find*Tree method appends nodes to the caller's list in two
 * steps: first it builds the tree (flows, org units, app space, system or app menus, or modules).
 * Then a get*Permissions step reads the role's existing grants from ResourceAuthValidate, copies
 * their status onto matching nodes, and sets isDisabled "0" on nodes the current user may not
 * grant. Node ids carry prefixes such as "R_", "G_", "D_" or ModuleType codes, and savePermissions
 * strips them again, sorts ids by resource group and hands each group to
 * ResourceAuthGrant.checkRoleAuth. The tree step must run first because the permission step only
 * walks nodes already in the list.
 */
package com.evtetec.platform.role.service.impl;

import com.evtetec.api.dict.IDictionaryApi;
import com.evtetec.api.model.DictionaryModel;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.TenantEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ModuleType;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.constants.role.ResTypeEnum;
import com.evtetec.platform.constants.role.RoleDictCodeEnum;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.platform.role.entity.ResAuthTree;
import com.evtetec.platform.role.entity.Role;
import com.evtetec.platform.role.repository.RolePermissionsRepository;
import com.evtetec.platform.role.service.IMenuResService;
import com.evtetec.platform.role.service.IRolePermissionsService;
import com.evtetec.platform.role.service.IRoleService;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Title: RolePermissionsServiceImpl.java
 * @Description: (角色授权)
 *
 */
@Service
public class RolePermissionsServiceImpl extends CoreServiceImpl<RolePermissionsRepository, Role> implements IRolePermissionsService {

	/**
	 * Id of the module tree's root node; getModulePermissions also compares against it to keep
	 * that root out of the disable check.
	 */
	private static final String MODULE = "module";

	/**
	 * Flag that makes setResAuth, setResAuthTree or addParentId write into the visit field;
	 * MANAGE, DESIGN and GRANT below select the manage, design and grant fields the same way.
	 */
	private static final String VISIT = "visit";

	private static final String MANAGE = "manage";

	private static final String DESIGN = "design";

	private static final String GRANT = "grant";

	/**
	 * Used only by getRoleTree, to read the dictionary children that become role-type nodes.
	 */
	@Autowired
	private IDictionaryApi dictionaryApi;

	/**
	 * Supplies the flat menu lists; getAppMeunTree asks for type "1" and getSysMeunTree for type
	 * "2".
	 */
	@Autowired
	private IMenuResService menuService;

	/**
	 * Supplies the roles that getRoleTree hangs under their role-type nodes.
	 */
	@Autowired
	private IRoleService roleService;

	/**
	 * Routes by bizType. Org and module trees mix several resource groups in one tree, so they get
	 * their own methods that split ids by prefix. Any other bizType is saved as a single group.
	 * treeIdList holds node ids as built by the find*Tree methods, and checked is passed on to
	 * ResourceAuthGrant.checkRoleAuth unchanged.
	 */
	@Override
	public void savePermissions(String roleId, String resAuth, String bizType, List<String> treeIdList, Boolean checked) {
		// Collects bare object ids for the generic branch; the org branch receives it too and
		// fills it with role ids.
		List<String> commonList = Lists.newArrayList();
		if (Objects.equal(bizType, ResourceAuthGroupEnum.ORG.getCode())) {
			// 接入组织授权
			saveOrgPermissions(roleId, resAuth, treeIdList, checked, commonList);
		}
		else if (Objects.equal(bizType, ResourceAuthGroupEnum.MODULEOPER.getCode())) {
			// 模块管理授权
			saveModulePermissions(roleId, resAuth, treeIdList, checked);
		}
		else {
			for (String treeId : treeIdList) {
				// Ids that ResTypeEnum.isIncloud accepts are skipped and never reach
				// checkRoleAuth.
				if (treeIdValidate(treeId)) {
					continue;
				}
				// R_前缀表示角色菜单，由于组织机构加了表示符，则需要去掉前缀
				if (treeId.indexOf("R_") == 0 || treeId.indexOf("G_") == 0
						|| treeId.indexOf("D_") == 0) {
					// Every prefix tested here is two characters, so substring(2) leaves the
					// stored object id, e.g. "G_abc" becomes "abc".
					String objId = treeId.substring(2);
					commonList.add(objId);
				}
				else if (!Objects.equal(treeId, ResTypeEnum.ORG.getCode())) {
					// Unprefixed ids are kept as they are, except the ResTypeEnum.ORG code, which
					// is dropped.
					commonList.add(treeId);
				}
			}
			// checkRoleAuth runs only when at least one id survived the filtering, so a selection
			// made only of skipped ids writes nothing.
			if (commonList != null && !commonList.isEmpty()) {
				ResourceAuthGrant.checkRoleAuth(roleId, resAuth, commonList, bizType, checked);
			}
		}

	}

	/**
	 * Adds each flow from the repository as a child of the FLOW code node, then the open "流程" root
	 * itself, then fills in the role's grants. resAuthTreeList is mutated and returned. Any nodes
	 * the caller already put in it also receive grant statuses and disable flags, because
	 * getFlowPermissions walks the whole list.
	 */
	@Override
	public List<ResAuthTree> findFlowTree(List<ResAuthTree> resAuthTreeList, String roleId) {
		List<ResAuthTree> flowTree = repository.findFlowTree();
		for (ResAuthTree resAuthTree : flowTree) {
			// A new node is built rather than reusing the repository row, so only id and name
			// carry over and the parent is forced to the FLOW code.
			ResAuthTree node = new ResAuthTree();
			node.setId(resAuthTree.getId());
			node.setName(resAuthTree.getName());
			node.setParentId(ResTypeEnum.FLOW.getCode());
			resAuthTreeList.add(node);
		}
		ResAuthTree resAuthTree = new ResAuthTree();
		resAuthTree.setId(ResTypeEnum.FLOW.getCode());
		resAuthTree.setName("流程");
		resAuthTree.setOpen(true);
		resAuthTreeList.add(resAuthTree);
		getFlowPermissions(resAuthTreeList, roleId);
		return resAuthTreeList;
	}

	/**
	 * Copies the status of each DTO whose bizId equals the node id into the field chosen by flag.
	 * With several matches the last one wins. A null or empty list, or a flag other than the four
	 * constants, leaves the node unchanged.
	 */
	private void setResAuth(List<RoleAuthDTO> list, ResAuthTree resAuth, String flag) {

		if (list != null && !list.isEmpty()) {
			for (RoleAuthDTO roleAuthDTO : list) {
				if (Objects.equal(resAuth.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, VISIT)) {
					resAuth.setVisit(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(resAuth.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, DESIGN)) {
					resAuth.setDesign(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(resAuth.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, GRANT)) {
					resAuth.setGrant(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(resAuth.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, MANAGE)) {
					resAuth.setManage(roleAuthDTO.getStatus());
				}
			}
		}
	}

	/**
	 * Builds the organisation tree in the order dept, work group, role, then the "org" root. The
	 * dept and group roots and the "R_role_root" node all have "org" as parent. Grants are read
	 * across the dept, work group and role resource groups at once, because one tree holds nodes
	 * of all three.
	 */
	@Override
	public List<ResAuthTree> findOrgTree(List<ResAuthTree> resAuthTreeList, String roleId) {
		getDeptTree(resAuthTreeList);
		getGroupTree(resAuthTreeList);
		getRoleTree(resAuthTreeList);
		getRootNode(resAuthTreeList);
		List<String> resGroupList = Lists.newArrayList();
		resGroupList.add(ResourceAuthGroupEnum.ORGOPER.getCode());
		resGroupList.add(ResourceAuthGroupEnum.WORKGROUPOPER.getCode());
		resGroupList.add(ResourceAuthGroupEnum.ROLEOPER.getCode());
		getOrgPermissions(resAuthTreeList, roleId, resGroupList);
		return resAuthTreeList;
	}

	/**
	 * The app space tree is a single root node carrying the APPSPACE id and name, so
	 * getAppSpacePermissions only sets that node plus any the caller passed in.
	 */
	@Override
	public List<ResAuthTree> findAppTree(List<ResAuthTree> resAuthTreeList, String roleId) {
		ResAuthTree rootNd = new ResAuthTree();
		rootNd.setId(TenantEnum.APPSPACE.getId());
		rootNd.setName(TenantEnum.APPSPACE.getName());
		resAuthTreeList.add(rootNd);
		getAppSpacePermissions(resAuthTreeList, roleId);
		return resAuthTreeList;
	}

	/**
	 * Builds the system menu tree from menu type "2", then marks the role's visit, manage and
	 * grant statuses and the disable flags on it.
	 */
	@Override
	public List<ResAuthTree> findSysMenuTree(List<ResAuthTree> resAuthTreeList, String roleId) {
		getSysMeunTree(resAuthTreeList);
		getSysMenuPermissions(resAuthTreeList, roleId);
		return resAuthTreeList;
	}

	/**
	 * Same as findSysMenuTree but for menu type "1" and the USERMENUOPER resource group.
	 */
	@Override
	public List<ResAuthTree> findAppMenuTree(List<ResAuthTree> resAuthTreeList, String roleId) {
		getAppMeunTree(resAuthTreeList);
		getAppMeunPermissions(resAuthTreeList, roleId);

		return resAuthTreeList;
	}

	/**
	 * 模块授权
	 *
	 * @param resAuthTreeList
	 * @param roleId
	 * @return
	 */
	@Override
	public List<ResAuthTree> findModuleTree(List<ResAuthTree> resAuthTreeList, String roleId) {
		//获取树
		getModuleTree(resAuthTreeList);
		//获取资源组集合
		List<String> resGroupList = getModuleResGroup();
		//设置访问、设计、授权权限
		getModulePermissions(resAuthTreeList, roleId, resGroupList);
		// Nodes come back with ids prefixed by ModuleType codes, which saveModulePermissions
		// decodes when selections from this tree are saved.
		return resAuthTreeList;
	}

	/**
	 * 应用空间授权
	 *
	 * @param resAuthTreeList
	 * @param roleId
	 */
	private void getAppSpacePermissions(List<ResAuthTree> resAuthTreeList, String roleId) {
		//获取访问权限
		List<RoleAuthDTO> tenantList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.TEANANT_APP.getCode(), ResourceAuthGroupEnum.TENANTOPER.getCode());
		//获取管理权限
		List<RoleAuthDTO> manageList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.TEANANT_MANAGE.getCode(), ResourceAuthGroupEnum.TENANTOPER.getCode());
		//获取设计权限
		List<RoleAuthDTO> designList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.TEANANT_DESINGER.getCode(), ResourceAuthGroupEnum.TENANTOPER.getCode());
		//获取授权权限
		List<RoleAuthDTO> grantList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.GRANT.getCode(), ResourceAuthGroupEnum.TENANTOPER.getCode());

		// The current user's grantable ids are looked up in the tenant group only.
		List<String> bizTypes = Lists.newArrayList();

		bizTypes.add(ResourceAuthGroupEnum.TENANTOPER.getCode());

		// Holds bizIds on which the user from HorizonCore.USER_ID holds the grant right; a node
		// whose id is absent gets disabled.
		List<String> userGrantPermissions = ResourceAuthValidate
				.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.GRANT.getCode(), bizTypes);
		for (ResAuthTree resAuthTree : resAuthTreeList) {

			// Unlike the flow and menu trees, no node is exempt here, so the APPSPACE root itself
			// is disabled when the user lacks grant on it.
			setResAuthTree(tenantList, resAuthTree, "tenant");

			setResAuthTree(manageList, resAuthTree, "manage");

			setResAuthTree(designList, resAuthTree, "design");

			setResAuthTree(grantList, resAuthTree, "grant");
			//设置禁用状态
			if (!userGrantPermissions.contains(resAuthTree.getId())) {
				resAuthTree.setIsDisabled("0");
			}
		}
	}

	/**
	 * Reads the role's design, visit and grant statuses in the flow group and copies them onto
	 * nodes whose id equals a bizId. Nodes the current user cannot grant are disabled.
	 */
	private void getFlowPermissions(List<ResAuthTree> resAuthTreeList, String roleId) {
		List<RoleAuthDTO> designList = ResourceAuthValidate
				.findRoleAuthList(roleId, ResourceAuthEnum.DESIGN.getCode(), ResourceAuthGroupEnum.FLOWOPER.getCode());
		List<RoleAuthDTO> visitList = ResourceAuthValidate
				.findRoleAuthList(roleId, ResourceAuthEnum.VISIT.getCode(), ResourceAuthGroupEnum.FLOWOPER.getCode());
		List<RoleAuthDTO> grantList = ResourceAuthValidate
				.findRoleAuthList(roleId, ResourceAuthEnum.GRANT.getCode(), ResourceAuthGroupEnum.FLOWOPER.getCode());
		List<String> bizTypes = Lists.newArrayList();
		bizTypes.add(ResourceAuthGroupEnum.FLOWOPER.getCode());
		List<String> userGrantPermissions = ResourceAuthValidate
				.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.GRANT.getCode(), bizTypes);
		for (ResAuthTree resAuth : resAuthTreeList) {
			setResAuth(designList, resAuth, DESIGN);
			setResAuth(visitList, resAuth, VISIT);
			setResAuth(grantList, resAuth, GRANT);
			// The FLOW root node is exempt and never disabled here.
			if (!userGrantPermissions.contains(resAuth.getId()) && !Objects.equal(ResTypeEnum.FLOW.getCode(),  resAuth.getId())) {
				resAuth.setIsDisabled("0");
			}
		}
	}

	/**
	 * Same exact-id matching as setResAuth, but for the app space tree: its flags are "tenant",
	 * manage, grant and design, and visit is not handled. The last matching DTO wins.
	 */
	private void setResAuthTree(List<RoleAuthDTO> list, ResAuthTree resAuthTree, String flag) {
		if (list != null && !list.isEmpty()) {
			for (RoleAuthDTO roleAuthDTO : list) {
				if (Objects.equal(resAuthTree.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, MANAGE)) {
					resAuthTree.setManage(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(resAuthTree.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, "tenant")) {
					resAuthTree.setTenant(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(resAuthTree.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, GRANT)) {
					resAuthTree.setGrant(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(resAuthTree.getId(), roleAuthDTO.getBizId()) && Objects.equal(flag, DESIGN)) {
					resAuthTree.setDesign(roleAuthDTO.getStatus());
				}
			}
		}
	}

	/**
	 * 系统菜单授权
	 *
	 * @param resAuthTreeList
	 * @param roleId
	 */
	private void getSysMenuPermissions(List<ResAuthTree> resAuthTreeList, String roleId) {
		//获取访问权限
		List<RoleAuthDTO> visitList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.VISIT.getCode(), ResourceAuthGroupEnum.ADMINMENUOPER.getCode());
		//获取管理权限
		List<RoleAuthDTO> manageList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.MANAGE.getCode(), ResourceAuthGroupEnum.ADMINMENUOPER.getCode());
		//获取授权权限
		List<RoleAuthDTO> grantList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.GRANT.getCode(), ResourceAuthGroupEnum.ADMINMENUOPER.getCode());
		List<String> bizTypes = Lists.newArrayList();
		bizTypes.add(ResourceAuthGroupEnum.ADMINMENUOPER.getCode());
		List<String> userGrantPermissions = ResourceAuthValidate
				.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.GRANT.getCode(), bizTypes);
		// An empty tree gets no statuses, though the grant lookups above still run.
		if (resAuthTreeList != null && !resAuthTreeList.isEmpty()) {
			for (ResAuthTree resAuth : resAuthTreeList) {
				setResAuth(manageList, resAuth, MANAGE);
				setResAuth(visitList, resAuth, VISIT);
				setResAuth(grantList, resAuth, GRANT);
				// Only the ROOT_SYSMENU node is exempt; it must match the root id assigned in
				// getSysMeunTree, or the root would be disabled whenever the user lacks grant on
				// it.
				if (!userGrantPermissions.contains(resAuth.getId()) && !Objects.equal(TreeEnum.ROOT_SYSMENU.getCode(), resAuth.getId())) {
					resAuth.setIsDisabled("0");
				}
			}
		}
	}

	/**
	 * 系统菜单树
	 */
	private void getSysMeunTree(List<ResAuthTree> resAuthTreeList) {
		// Menu type "2" gives the system menu list. The node whose id is ROOT_NODE is given the
		// ROOT_SYSMENU id instead and created open. Its direct children are re-parented to
		// ROOT_SYSMENU so the links still resolve after the rename. Every other node keeps its own
		// parentId.
		List<TreeEntity> menuList = menuService.getAllMenuTree("2");
		if (menuList != null && !menuList.isEmpty()) {
			for (TreeEntity treeEntity : menuList) {
				if (Objects.equal(TreeEnum.ROOT_NODE.getCode(), treeEntity.getId())) {
					ResAuthTree node = new ResAuthTree();
					node.setId(TreeEnum.ROOT_SYSMENU.getCode());
					node.setParentId(treeEntity.getParentId());
					node.setName(treeEntity.getName());
					node.setOpen(true);
					resAuthTreeList.add(node);
				}
				else if (Objects.equal(TreeEnum.ROOT_NODE.getCode(), treeEntity.getParentId())) {
					ResAuthTree node = new ResAuthTree();
					node.setId(treeEntity.getId());
					node.setParentId(TreeEnum.ROOT_SYSMENU.getCode());
					node.setName(treeEntity.getName());
					resAuthTreeList.add(node);
				}
				else {
					ResAuthTree node = new ResAuthTree();
					node.setId(treeEntity.getId());
					node.setParentId(treeEntity.getParentId());
					node.setName(treeEntity.getName());
					resAuthTreeList.add(node);
				}
			}
		}
	}

	/**
	 * 应用菜单授权
	 *
	 * @param resAuthTreeList
	 * @param roleId
	 */
	private void getAppMeunPermissions(List<ResAuthTree> resAuthTreeList, String roleId) {
		//获取访问权限
		List<RoleAuthDTO> visitList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.VISIT.getCode(), ResourceAuthGroupEnum.USERMENUOPER.getCode());
		//获取管理权限
		List<RoleAuthDTO> manageList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.MANAGE.getCode(), ResourceAuthGroupEnum.USERMENUOPER.getCode());
		//获取授权权限
		List<RoleAuthDTO> grantList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.GRANT.getCode(), ResourceAuthGroupEnum.USERMENUOPER.getCode());
		List<String> bizTypes = Lists.newArrayList();
		bizTypes.add(ResourceAuthGroupEnum.USERMENUOPER.getCode());
		List<String> userGrantPermissions = ResourceAuthValidate
				.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.GRANT.getCode(), bizTypes);
		// As in the system menu case, an empty tree is left untouched.
		if (resAuthTreeList != null && !resAuthTreeList.isEmpty()) {
			for (ResAuthTree resAuth : resAuthTreeList) {
				setResAuth(manageList, resAuth, MANAGE);
				setResAuth(visitList, resAuth, VISIT);
				setResAuth(grantList, resAuth, GRANT);
				// Only the ROOT_APPMENU node is exempt from disabling, matching the root id that
				// getAppMeunTree assigns.
				if (!userGrantPermissions.contains(resAuth.getId()) && !Objects.equal(TreeEnum.ROOT_APPMENU.getCode(), resAuth.getId())) {
					resAuth.setIsDisabled("0");
				}
			}
		}
	}

	/**
	 * 应用菜单树
	 */
	private void getAppMeunTree(List<ResAuthTree> resAuthTreeList) {
		// Same as getSysMeunTree but for menu type "1", with ROOT_APPMENU as the id given to the
		// ROOT_NODE entry and used as parent for its children.
		List<TreeEntity> menuList = menuService.getAllMenuTree("1");
		if (menuList != null && !menuList.isEmpty()) {
			for (TreeEntity treeEntity : menuList) {
				if (Objects.equal(TreeEnum.ROOT_NODE.getCode(), treeEntity.getId())) {
					ResAuthTree node = new ResAuthTree();
					node.setId(TreeEnum.ROOT_APPMENU.getCode());
					node.setParentId(treeEntity.getParentId());
					node.setName(treeEntity.getName());
					node.setOpen(true);
					resAuthTreeList.add(node);
				}
				else if (Objects.equal(TreeEnum.ROOT_NODE.getCode(), treeEntity.getParentId())) {
					ResAuthTree node = new ResAuthTree();
					node.setId(treeEntity.getId());
					node.setParentId(TreeEnum.ROOT_APPMENU.getCode());
					node.setName(treeEntity.getName());
					resAuthTreeList.add(node);
				}
				else {
					ResAuthTree node = new ResAuthTree();
					node.setId(treeEntity.getId());
					node.setParentId(treeEntity.getParentId());
					node.setName(treeEntity.getName());
					resAuthTreeList.add(node);
				}
			}
		}
	}

	/**
	 * Grant lists are read across all five module resource groups. A DTO matches any node whose id
	 * contains its bizId, because module tree ids are bizIds with a ModuleType prefix. The parent
	 * ids that addParentId records during the first loop feed a second loop, which forces status
	 * "1" on related nodes. The first loop must therefore finish over the whole list before the
	 * second starts.
	 */
	private void getModulePermissions(List<ResAuthTree> resAuthTreeList, String roleId, List<String> resGroupList) {
		List<RoleAuthDTO> visitList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.VISIT.getCode(), resGroupList);
		List<RoleAuthDTO> designList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.DESIGN.getCode(), resGroupList);
		List<RoleAuthDTO> grantList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.GRANT.getCode(), resGroupList);
		List<String> userGrantPermissions = ResourceAuthValidate
				.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.GRANT.getCode(), resGroupList);
		// Parent ids collected per right; duplicates only cause repeated "1" writes in the second
		// loop.
		List<String> visitParentId = Lists.newArrayList();
		List<String> designParentId = Lists.newArrayList();
		List<String> grantParentId = Lists.newArrayList();
		for (ResAuthTree resAuth : resAuthTreeList) {

				if (visitList != null && !visitList.isEmpty()) {
					resAuth = addParentId(visitParentId, visitList, resAuth, VISIT);
				}
				if (designList != null && !designList.isEmpty()) {
					resAuth = addParentId(designParentId, designList, resAuth, DESIGN);
				}
				if (grantList != null && !grantList.isEmpty()) {
					resAuth = addParentId(grantParentId, grantList, resAuth, GRANT);
				}
				// Only module nodes are checked: the id must contain "M_" and not be the "module"
				// root. It is compared with the user's grantable bizIds after dropping two
				// characters. substring(2) runs first for every node, so each id needs at least
				// two characters.
				if (!userGrantPermissions.contains(resAuth.getId().substring(2)) && !Objects.equal(resAuth.getId(), MODULE) && resAuth.getId().contains("M_")) {
					resAuth.setIsDisabled("0");
				}
		}
		// Any node whose id contains a recorded parent id, including that parent node itself, gets
		// "1" for the same right, overriding whatever status the first loop set.
		for (ResAuthTree resAuth : resAuthTreeList) {
			for (String visitParent : visitParentId) {
				if (resAuth.getId().contains(visitParent)) {
					resAuth.setVisit("1");
				}
			}
			for (String designParent : designParentId) {
				if (resAuth.getId().contains(designParent)) {
					resAuth.setDesign("1");
				}
			}
			for (String grantParent : grantParentId) {
				if (resAuth.getId().contains(grantParent)) {
					resAuth.setGrant("1");
				}
			}
		}

	}

	/**
	 * For each DTO whose bizId occurs in the node id, writes the DTO status into the flag's field.
	 * It then records the node's parentId if that parent contains the VIEW or FROM code and the
	 * node's visit status is not "-1". Returns the same node instance it was given. Every matched
	 * node needs a non-null parentId, since contains is called on it.
	 */
	private ResAuthTree addParentId(List<String> parentId, List<RoleAuthDTO> list, ResAuthTree resAuth, String flag) {
		for (RoleAuthDTO roleAuthDTO : list) {
			if (resAuth.getId().contains(roleAuthDTO.getBizId())) {
				if (Objects.equal(flag, VISIT)) {
					resAuth.setVisit(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(flag, DESIGN)) {
					resAuth.setDesign(roleAuthDTO.getStatus());
				}
				else if (Objects.equal(flag, GRANT)) {
					resAuth.setGrant(roleAuthDTO.getStatus());
				}
				// The empty branch means "record nothing". The visit test applies whatever the
				// flag is, so a node with visit "-1" never records its parent for design or grant
				// either.
				if ((!resAuth.getParentId().contains(ModuleType.VIEW.getCode()) && !resAuth.getParentId().contains(ModuleType.FROM.getCode())) || Objects.equal(resAuth.getVisit(), "-1")) {
				}
				else {
					parentId.add(resAuth.getParentId());
				}
			}
		}
		return resAuth;
	}

	/**
	 * The five groups that module tree nodes can belong to; saveModulePermissions writes to the
	 * same five, one per id prefix.
	 */
	private List<String> getModuleResGroup() {
		List<String> resGroupList = Lists.newArrayList();
		resGroupList.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
		resGroupList.add(ResourceAuthGroupEnum.FORMBUTTON.getCode());
		resGroupList.add(ResourceAuthGroupEnum.MODULETABLE.getCode());
		resGroupList.add(ResourceAuthGroupEnum.MODULEVIEW.getCode());
		resGroupList.add(ResourceAuthGroupEnum.VIEWBUTTON.getCode());
		return resGroupList;
	}

	/**
	 * 1,获取模块树
	 *
	 * @param resAuthTreeList
	 */
	private void getModuleTree(List<ResAuthTree> resAuthTreeList) {

		// All views and forms are loaded once here and filtered per module inside
		// getModuleAuthSubTree.
		List<ResAuthTree> moduleList = repository.findModuleList();
		List<ResAuthTree> viewList = repository.findModuleViewList();
		List<ResAuthTree> formList = repository.findModuleFormList();
		ResAuthTree resAuthTree = new ResAuthTree();
		resAuthTree.setId(MODULE);
		resAuthTree.setParentId("1");
		resAuthTree.setName("模块");
		resAuthTree.setOpen(true);
		resAuthTreeList.add(resAuthTree);
		if (moduleList != null && !moduleList.isEmpty()) {
			for (ResAuthTree treeEntity : moduleList) {
				ResAuthTree node = new ResAuthTree();
				node.setParentId(MODULE);
				// Module node id is the MODULE code plus the module id, the same string
				// getModuleAuthSubTree uses as the parent of the view and form directories.
				node.setId(ModuleType.MODULE.getCode() + treeEntity.getId());
				node.setName(treeEntity.getName());
				//获取模块所属表单和视图树
				getModuleAuthSubTree(treeEntity, resAuthTreeList, viewList, formList);
				// The module node is appended after its sub-tree, so children precede their module
				// in the list and nodes must be linked by parentId, not position.
				resAuthTreeList.add(node);
			}
		}
		List<ResAuthTree> formButtonList = repository.findFormButtonRes();
		for (ResAuthTree formButton : formButtonList) {
			ResAuthTree node = new ResAuthTree();
			node.setId(ModuleType.FROMBUTTON.getCode() + formButton.getId());
			// Form buttons take MODULEFROM code plus the form id as parent, which is the id
			// getModuleAuthSubTree gave each form node, so buttons attach under their form.
			node.setParentId(ModuleType.MODULEFROM.getCode() + formButton.getParentId());
			node.setName(formButton.getName());
			resAuthTreeList.add(node);
		}
		List<ResAuthTree> viewButtonList = repository.findViewButtonRes();
		for (ResAuthTree viewButton : viewButtonList) {
			ResAuthTree node = new ResAuthTree();
			node.setId(ModuleType.VIEWBUTTON.getCode() + viewButton.getId());
			// View buttons attach the same way, under MODULEVIEW code plus the view id.
			node.setParentId(ModuleType.MODULEVIEW.getCode() + viewButton.getParentId());
			node.setName(viewButton.getName());
			resAuthTreeList.add(node);
		}

	}

	/**
	 * 2，获取目录所属视图和表单树
	 *
	 * @param resAuthTree      模块
	 * @param resAuthTreeList
	 * @param viewList         视图
	 * @param formList         表单
	 */
	private void getModuleAuthSubTree(ResAuthTree resAuthTree, List<ResAuthTree> resAuthTreeList, List<ResAuthTree> viewList, List<ResAuthTree> formList) {
		//视图目录
		ResAuthTree view = new ResAuthTree();
		// The directory id uses the module id from its eleventh character on, so a module id
		// shorter than ten characters throws here. The parent is the module node id built in
		// getModuleTree.
		view.setId(ModuleType.VIEW.getCode() + resAuthTree.getId().substring(10));
		view.setName("视图");
		view.setParentId(ModuleType.MODULE.getCode() + resAuthTree.getId());
		if (viewList != null && !viewList.isEmpty()) {
			// Counts this module's views so the "视图" directory is added only when it has at least
			// one child.
			int i = 0;
			for (ResAuthTree resAuth : viewList) {
				if (Objects.equal(resAuth.getParentId(), resAuthTree.getId())) {
					// Repository objects are changed in place and added directly. Their parentId
					// then becomes the directory id, so they cannot match any later module.
					resAuth.setId(ModuleType.MODULEVIEW.getCode() + resAuth.getId());
					resAuth.setParentId(view.getId());
					resAuthTreeList.add(resAuth);
					i++;
				}
			}
			if (i > 0) {
				resAuthTreeList.add(view);
			}
		}
		//表单目录
		ResAuthTree form = new ResAuthTree();
		// Form directory follows the same id rule and the same ten-character precondition; it is
		// added only when at least one form belongs to the module.
		form.setId(ModuleType.FROM.getCode() + resAuthTree.getId().substring(10));
		form.setName("表单");
		form.setParentId(ModuleType.MODULE.getCode() + resAuthTree.getId());
		if (formList != null && !formList.isEmpty()) {
			int j = 0;
			for (ResAuthTree resAuth : formList) {
				if (Objects.equal(resAuth.getParentId(), resAuthTree.getId())) {
					resAuth.setId(ModuleType.MODULEFROM.getCode() + resAuth.getId());
					resAuth.setParentId(form.getId());
					resAuthTreeList.add(resAuth);
					j++;
				}
			}
			if (j > 0) {
				resAuthTreeList.add(form);
			}
		}
	}

	/**
	 * Work group nodes below rootId, read through findTreeByFlag with flag "G".
	 */
	private List<OrgData> findGroupTree(String rootId) {
		return this.findTreeByFlag(rootId, "G");
	}

	/**
	 * Org node ids all carry a two-character prefix ("D_", "G_", "R_") or are "org", so
	 * substring(2) recovers the bizId used in grant records. Each granted node whose parent is one
	 * of the three second-level roots appends that root's code to a builder. getOrgRootPermissions
	 * then marks those roots. For example, a dept node with parentId "D_" plus the ROOT_DEPT code
	 * and a grant record adds ROOT_DEPT, and the dept root gets grant "1".
	 */
	private void getOrgPermissions(List<ResAuthTree> resAuthTreeList, String roleId, List<String> resGroupList) {
		List<RoleAuthDTO> grantList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.GRANT.getCode(), resGroupList);
		List<RoleAuthDTO> manageList = ResourceAuthValidate.findRoleAuthList(roleId, ResourceAuthEnum.MANAGE.getCode(), resGroupList);
		List<String> userGrantPermissions = ResourceAuthValidate
				.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.GRANT.getCode(), resGroupList);
		// Concatenated root codes; later checks use contains, so order and repeats do not matter.
		StringBuilder grantSecondNodeId = new StringBuilder();
		StringBuilder manageSecondNodeId = new StringBuilder();
		for (ResAuthTree resAuth : resAuthTreeList) {
			// Disables nodes the current user cannot grant; resAuthIdValidate keeps the "org" root
			// and the three second-level roots enabled.
			if (!userGrantPermissions.contains(resAuth.getId().substring(2)) && resAuthIdValidate(resAuth.getId())) {
				resAuth.setIsDisabled("0");
			}
			if (grantList != null && !grantList.isEmpty()) {
				for (RoleAuthDTO roleAuthDTO : grantList) {
					if (Objects.equal(resAuth.getId().substring(2), roleAuthDTO.getBizId())) {
						resAuth.setGrant(roleAuthDTO.getStatus());
						// The parent's prefix is cut the same way, so only a parent id equal to a
						// prefix plus a root code registers that root.
						String parentId = resAuth.getParentId().substring(2);
						if (Objects.equal(parentId, TreeEnum.ROOT_GROUP.getCode())) {
							grantSecondNodeId.append(TreeEnum.ROOT_GROUP.getCode());
						}
						if (Objects.equal(parentId, TreeEnum.ROOT_DEPT.getCode())) {
							grantSecondNodeId.append(TreeEnum.ROOT_DEPT.getCode());
						}
						if (Objects.equal(parentId, TreeEnum.ROOT_ROLE.getCode())) {
							grantSecondNodeId.append(TreeEnum.ROOT_ROLE.getCode());
						}
					}
				}
			}
			if (manageList != null && !manageList.isEmpty()) {
				for (RoleAuthDTO roleAuthDTO : manageList) {
					if (Objects.equal(resAuth.getId().substring(2), roleAuthDTO.getBizId())) {
						resAuth.setManage(roleAuthDTO.getStatus());
						String parentId = resAuth.getParentId().substring(2);
						if (Objects.equal(parentId, TreeEnum.ROOT_GROUP.getCode())) {
							manageSecondNodeId.append(TreeEnum.ROOT_GROUP.getCode());
						}
						if (Objects.equal(parentId, TreeEnum.ROOT_DEPT.getCode())) {
							manageSecondNodeId.append(TreeEnum.ROOT_DEPT.getCode());
						}
						if (Objects.equal(parentId, TreeEnum.ROOT_ROLE.getCode())) {
							manageSecondNodeId.append(TreeEnum.ROOT_ROLE.getCode());
						}
					}
				}
			}
		}
		getOrgRootPermissions(resAuthTreeList, grantSecondNodeId.toString(), manageSecondNodeId.toString());
	}

	/**
	 * Sets grant or manage "1" on each second-level root whose code was recorded, matching nodes
	 * by id minus the two-character prefix. The "org" root becomes "g" and never matches.
	 */
	private void getOrgRootPermissions(List<ResAuthTree> resAuthTreeList, String grantSecondNodeId, String manageSecondNodeId) {
		for (ResAuthTree resAuthTree : resAuthTreeList) {
			String resId = resAuthTree.getId().substring(2);
			if (grantSecondNodeId.contains(TreeEnum.ROOT_GROUP.getCode())
					&& Objects.equal(resId, TreeEnum.ROOT_GROUP.getCode())) {
				resAuthTree.setGrant("1");
			}
			if (grantSecondNodeId.contains(TreeEnum.ROOT_DEPT.getCode())
					&& Objects.equal(resId, TreeEnum.ROOT_DEPT.getCode())) {
				resAuthTree.setGrant("1");
			}
			if (grantSecondNodeId.contains(TreeEnum.ROOT_ROLE.getCode())
					&& Objects.equal(resId, TreeEnum.ROOT_ROLE.getCode())) {
				resAuthTree.setGrant("1");
			}
			if (manageSecondNodeId.contains(TreeEnum.ROOT_GROUP.getCode())
					&& Objects.equal(resId, TreeEnum.ROOT_GROUP.getCode())) {
				resAuthTree.setManage("1");
			}
			if (manageSecondNodeId.contains(TreeEnum.ROOT_DEPT.getCode())
					&& Objects.equal(resId, TreeEnum.ROOT_DEPT.getCode())) {
				resAuthTree.setManage("1");
			}
			if (manageSecondNodeId.contains(TreeEnum.ROOT_ROLE.getCode())
					&& Objects.equal(resId, TreeEnum.ROOT_ROLE.getCode())) {
				resAuthTree.setManage("1");
			}
		}
	}

	/**
	 * The "org" root has no parentId; the dept, group and role roots point at this id.
	 */
	private void getRootNode(List<ResAuthTree> resAuthTreeList) {
		ResAuthTree resAuthTree = new ResAuthTree();
		resAuthTree.setId("org");
		resAuthTree.setName("组织机构");
		resAuthTree.setOpen(true);
		resAuthTreeList.add(resAuthTree);
	}

	/**
	 * 获取角色树
	 *
	 * @param resAuthTreeList
	 */
	private void getRoleTree(List<ResAuthTree> resAuthTreeList) {
		// Each role is placed under "R_" plus its roleClass, so a roleClass must equal one of the
		// dictionary child codes for the role to sit under a role-type node.
		List<Role> roleList = roleService.findList();
		DictionaryModel dict = dictionaryApi.getDictByCode(RoleDictCodeEnum.ROLE_DICT_CODE.getCode());
		// The result of getDictByCode is dereferenced directly, so the role dictionary must exist.
		List<DictionaryModel> roleTypeList = dictionaryApi.findChildrenDictsByCode(dict.getDictCode());
		for (DictionaryModel dictionary : roleTypeList) {
			ResAuthTree roleType = new ResAuthTree();
			roleType.setId("R_" + dictionary.getDictCode());
			roleType.setName(dictionary.getDictName());
			// 前缀,避免id重复
			roleType.setParentId("R_role_root");
			resAuthTreeList.add(roleType);
		}
		for (Role role : roleList) {
			ResAuthTree resAuthTree = new ResAuthTree();
			// This "R_" prefix is what savePermissions and saveOrgPermissions remove with
			// substring(2) when saving.
			resAuthTree.setId("R_" + role.getId());
			resAuthTree.setName(role.getRoleName());
			resAuthTree.setParentId("R_" + role.getRoleClass());
			resAuthTreeList.add(resAuthTree);
		}
		ResAuthTree roleRoot = new ResAuthTree();
		roleRoot.setId("R_role_root");
		roleRoot.setName("角色导航");
		roleRoot.setParentId("org");
		resAuthTreeList.add(roleRoot);
	}

	/**
	 * 获取工作组树
	 *
	 * @param resAuthTreeList
	 */
	private void getGroupTree(List<ResAuthTree> resAuthTreeList) {
		// Work group nodes get the "G_" prefix, and the group root is re-parented to "org" by
		// setResAuthTreeList.
		List<OrgData> workGroupList = this.findGroupTree(TreeEnum.ROOT_GROUP.getCode());
		setResAuthTreeList(workGroupList, resAuthTreeList, "G_");

	}

	/**
	 * 获取部门树
	 *
	 * @param resAuthTreeList
	 */
	private void getDeptTree(List<ResAuthTree> resAuthTreeList) {
		// Dept nodes get the "D_" prefix, and the dept root is re-parented to "org".
		List<OrgData> deptList = this.findDeptTree(TreeEnum.ROOT_DEPT.getCode());
		setResAuthTreeList(deptList, resAuthTreeList, "D_");
	}

	/**
	 * 部门树和工作组树集合赋值
	 *
	 * @param nodeList
	 * @param resAuthTreeList
	 */
	private void setResAuthTreeList(List<OrgData> nodeList, List<ResAuthTree> resAuthTreeList, String flag) {
		// Any flag other than "D_" is treated as a work group, whose root is ROOT_GROUP.
		String rootId = "";
		if (Objects.equal(flag, "D_")) {
			rootId = TreeEnum.ROOT_DEPT.getCode();
		}
		else {
			rootId = TreeEnum.ROOT_GROUP.getCode();
		}
		for (OrgData orgData : nodeList) {
			// The tree's root node is attached to "org"; every other node keeps its parent with
			// the same prefix added, so the link still resolves.
			if (Objects.equal(rootId, orgData.getId())) {
				ResAuthTree resAuthTree = new ResAuthTree();
				resAuthTree.setId(flag + orgData.getId());
				resAuthTree.setName(orgData.getName());
				resAuthTree.setParentId("org");
				resAuthTreeList.add(resAuthTree);
			}
			else {
				ResAuthTree resAuthTree = new ResAuthTree();
				resAuthTree.setId(flag + orgData.getId());
				resAuthTree.setName(orgData.getName());
				resAuthTree.setParentId(flag + orgData.getParentId());
				resAuthTreeList.add(resAuthTree);
			}
		}
	}

	/**
	 * 根据部门id，获取部门下子节点
	 *
	 * @param rootId
	 * @return
	 */
	private List<OrgData> findDeptTree(String rootId) {
		return this.findTreeByFlag(rootId, "D");
	}

	/**
	 * 根据根节点id和类型标识，获取其下子节点
	 *
	 * @param rootId
	 * @return
	 */
	private List<OrgData> findTreeByFlag(String rootId, String flag) {
		// Org data comes from the third-party adapter chosen by HorizonCore.TENANT_CODE, and
		// getOrgTree(flag) gives the dept or group tree.
		SelectUser selUser = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
		List<OrgData> allDatas = Lists.newArrayList();
		TreeModel<OrgData> tree = selUser.getOrgTree(flag);
		String id = rootId;
		// A null rootId falls back to the dept or group root for that flag.
		if (rootId == null && Objects.equal(flag, "D")) {
			id = TreeEnum.ROOT_DEPT.getCode();
		}
		else if (rootId == null && Objects.equal(flag, "G")) {
			id = TreeEnum.ROOT_GROUP.getCode();
		}
		TreeNode<OrgData> node = null;
		// The literal "true" selects the tree's own root instead of a lookup by id.
		if (Objects.equal(id, "true")) {
			node = tree.getRoot();
		}
		else {
			TreeEntity treeEntity = new TreeEntity(id);
			node = tree.getNode(treeEntity);
		}
		// Children of the chosen node are copied into a new list that is returned.
		allDatas.addAll(node.getChildrenData(true));
		return allDatas;
	}

	/**
	 * Decodes each id built by getModuleTree. A two-character MODULE code prefix marks a module,
	 * and three-character ModuleType codes mark forms, views and their buttons. substring(0, 3)
	 * runs first for every id, so each id must be at least three characters long. For example,
	 * MODULEVIEW code plus "abc" gives bizId "abc", which lands in viewList. Ids matching none of
	 * the prefixes are ignored.
	 */
	private void saveModulePermissions(String roleId, String resAuth, List<String> treeIdList, Boolean checked) {
		List<String> moduleList = Lists.newArrayList();
		List<String> formList = Lists.newArrayList();
		List<String> viewList = Lists.newArrayList();
		List<String> formButtonList = Lists.newArrayList();
		List<String> viewButtonList = Lists.newArrayList();

		for (String treeId : treeIdList) {
			String typeCode = treeId.substring(0, 3);
			String bizId = treeId.substring(3);
			// These are separate ifs, not else-ifs, so an id goes into every list whose prefix it
			// matches.
			if (Objects.equal(treeId.substring(0, 2), ModuleType.MODULE.getCode())) {
				moduleList.add(treeId.substring(2));
			}
			if (Objects.equal(typeCode, ModuleType.MODULEFROM.getCode())) {
				formList.add(bizId);
			}
			if (Objects.equal(typeCode, ModuleType.MODULEVIEW.getCode())) {
				viewList.add(bizId);
			}
			if (Objects.equal(typeCode, ModuleType.FROMBUTTON.getCode())) {
				formButtonList.add(bizId);
			}
			if (Objects.equal(typeCode, ModuleType.VIEWBUTTON.getCode())) {
				viewButtonList.add(bizId);
			}
		}
		// Each non-empty list is saved under its own resource group with the same roleId, resAuth
		// and checked.
		if (moduleList != null && !moduleList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, moduleList, ResourceAuthGroupEnum.MODULEOPER.getCode(), checked);
		}
		if (formList != null && !formList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, formList, ResourceAuthGroupEnum.MODULETABLE.getCode(), checked);
		}
		if (viewList != null && !viewList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, viewList, ResourceAuthGroupEnum.MODULEVIEW.getCode(), checked);
		}
		if (formButtonList != null && !formButtonList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, formButtonList, ResourceAuthGroupEnum.FORMBUTTON.getCode(), checked);
		}
		if (viewButtonList != null && !viewButtonList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, viewButtonList, ResourceAuthGroupEnum.VIEWBUTTON.getCode(), checked);
		}
	}

	/**
	 * Splits org tree ids by first letter: 'R' to roles, 'G' to work groups, 'D' to depts, each
	 * with the two-character prefix removed. Other ids, such as "org", are ignored. Role ids are
	 * collected in the caller's commonList.
	 */
	private void saveOrgPermissions(String roleId, String resAuth, List<String> treeIdList, Boolean checked, List<String> commonList) {
		List<String> deptIdList = Lists.newArrayList();
		List<String> groupIdList = Lists.newArrayList();
		for (String treeId : treeIdList) {
			// 组织机构写死的前缀不需要，所以过滤掉
			if (!treeId.contains(TreeEnum.ROOT_GROUP.getCode()) && !treeId.contains(TreeEnum.ROOT_DEPT.getCode())
					&& !treeId.contains(TreeEnum.ROOT_ROLE.getCode())) {
				// The root filter above uses contains, so any id with a root code anywhere in it
				// is skipped, not only the root nodes.
				if (treeId.charAt(0) == 'R') {
					String roleObjId = treeId.substring(2);
					commonList.add(roleObjId);
				}
				else if (treeId.charAt(0) == 'G') {
					String groupId = treeId.substring(2);
					groupIdList.add(groupId);
				}
				else if (treeId.charAt(0) == 'D') {
					String deptId = treeId.substring(2);
					deptIdList.add(deptId);
				}
			}
		}
		// Roles, work groups and depts are saved in that order, under ROLEOPER, WORKGROUPOPER and
		// ORGOPER.
		if (commonList != null && !commonList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, commonList, ResourceAuthGroupEnum.ROLEOPER.getCode(), checked);
		}
		if (groupIdList != null && !groupIdList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, groupIdList, ResourceAuthGroupEnum.WORKGROUPOPER.getCode(), checked);
		}
		if (deptIdList != null && !deptIdList.isEmpty()) {
			ResourceAuthGrant.checkRoleAuth(roleId, resAuth, deptIdList, ResourceAuthGroupEnum.ORGOPER.getCode(), checked);
		}
	}

	/**
	 * True means savePermissions skips the id; the decision rests entirely on
	 * ResTypeEnum.isIncloud.
	 */
	private boolean treeIdValidate(String treeId) {
		return ResTypeEnum.isIncloud(treeId);
	}

	/**
	 * True for nodes that may be disabled: any id other than "org" whose text after two characters
	 * is none of the three root codes. For example, "D_" plus the ROOT_DEPT code gives false. Ids
	 * need at least two characters.
	 */
	private boolean resAuthIdValidate(String resId) {
		boolean notRootCode = !Objects.equal(resId.substring(2), TreeEnum.ROOT_GROUP.getCode()) && !Objects.equal(resId.substring(2), TreeEnum.ROOT_DEPT.getCode())
				&& !Objects.equal(resId.substring(2), TreeEnum.ROOT_ROLE.getCode());
		return !Objects.equal(resId, "org") && notRootCode;
	}

}
