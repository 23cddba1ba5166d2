/*
 * Serves role synchronization. findRole turns the roles that findRoleList returns for an empty
 * Role filter into generic maps, and the other lookups go straight to the DAO. parseRoleObjectId
 * turns role-object rows into user ids: user rows add their own id, while department, group and
 * position rows are expanded through the org trees from OrgDirector, with findOrgChild collecting
 * the users under each node. The ids gather in a HashSet, so the returned list has no repeats and
 * no fixed order.
 */
package com.evtetec.platform.role.service.api;

import com.evtetec.api.synchronizeRole.ISynchronizeRoleApi;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.role.dao.ISynchronizeRoleApiDao;
import com.evtetec.platform.role.entity.Role;
import com.evtetec.platform.role.service.IRoleService;
import com.evtetec.third.build.OrgDirector;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.utils.json.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SynchronizeRoleApiImpl implements ISynchronizeRoleApi {

	@Autowired
	private IRoleService roleService;

	@Autowired
	private IUserService userService;

	@Autowired
	private ISynchronizeRoleApiDao synchronizeRoleApiDao;

	@Override
	public List<Map> findRole() {
		List<Role> list = roleService.findRoleList(new Role());
		// Serializing to JSON and parsing the result back yields plain Map objects keyed by JSON
		// property names instead of Role instances.
		return JsonUtil.fromJsonArray(JsonUtil.toJson(list), Map.class);
	}

	/**
	 * param matches either a role_id or a role_code in the DAO query, and the rows returned are
	 * the input parseRoleObjectId expects.
	 */
	public List<Map<String, String>> findRoleObjectNotParse(String param) {
		return synchronizeRoleApiDao.findRoleObject(param);
	}

	public List<String> parseRoleObjectId(List<Map<String, String>> roleObject) {

		// 存储需要查询的userIds
		Set<String> userIds = Sets.newHashSet();

		for (Map<String, String> map : roleObject) {
			// Only the first character of object_type picks the branch; the DAO query yields only
			// U, D, G or P, and any other letter falls to default and adds nothing.
			switch (map.get("object_type").charAt(0)) {
			case 'D':
				TreeModel tree = OrgDirector.DEPT.tree();
				// If the department tree is null, this row is skipped and its users are not
				// collected.
				if (null != tree) {
					// 整个组织(ROOT_NODE)在部门树中的根节点为 ROOT_DEPT
					String deptId = map.get("obj_id");
					// For example, an obj_id equal to ROOT_NODE's code is looked up under
					// ROOT_DEPT's code, while any other id is looked up unchanged.
					TreeNode<OrgData> node = tree.getNode(Objects.equal(TreeEnum.ROOT_NODE.getCode(), deptId) ? TreeEnum.ROOT_DEPT.getCode() : deptId);
					findOrgChild(userIds, node);
				}
				break;
			case 'G':
				TreeModel treeG = OrgDirector.GROUP.tree();
				if (null != treeG) {
					TreeNode<OrgData> nodeG = treeG.getNode(map.get("obj_id"));
					findOrgChild(userIds, nodeG);
				}
				break;
			case 'P':
				TreeModel treeP = OrgDirector.POSITION.tree();
				if (null != treeP) {
					TreeNode<OrgData> nodeP = treeP.getNode(map.get("obj_id"));
					findOrgChild(userIds, nodeP);
				}
				break;
			case 'U':
				// A user row adds its obj_id directly; if the DAO's left join found no user,
				// obj_id is null and the set keeps one null.
				userIds.add(map.get("obj_id"));
				break;
			default:
			}
		}

		// Copies the set into a new list, so the caller gets an independent list.
		return Lists.newArrayList(userIds.iterator());
	}

	@Override
	public List<Map<String, String>> findRoleInfoByObjId(String userId) {
		return synchronizeRoleApiDao.findRoleInfoByObjId(userId);
	}

	/**
	 * Adds the id of every user on each OrgData that getChildrenData(true) returns for the node. A
	 * node that is not in the tree (null) adds none.
	 */
	public void findOrgChild(Set<String> userIds, TreeNode<OrgData> node) {
		if (null == node) {
			return;
		}
		List<OrgData> childrenData = node.getChildrenData(true);
		for (OrgData org : childrenData) {
			for (User user : org.getUsers()) {
				// The set drops repeats when a user sits under several nodes or role rows.
				userIds.add(user.getId());
			}
		}
	}

}
