/*
 * Imports a batch of departments from an external source and deletes departments by ID. A sync
 * first builds a tree from the batch and works out how many more top-level departments the license
 * allows. Each department is then checked for a valid parent, the license count, and unique code
 * and name, and is sorted into an insert list or an update list; only departments that pass are
 * written, together with their extended-attribute records. When "use.system.id" is on, external
 * IDs are mapped to generated system IDs through ObjectExtend records. The ID maps, the batch, its
 * tree, the license margin and the order counter are kept in instance fields that the helper
 * methods share during one call.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.model.DeptSynchronizeModel;
import com.evtetec.api.role.IRoleApi;
import com.evtetec.api.synchronizeOrg.ISynchronizeDeptApi;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.db.Access;
import com.evtetec.license.LicenseValidation;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dao.ISynchronizeDeptApiDao;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.repository.DeptRepository;
import com.evtetec.platform.org.service.IObjectExtendService;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.platform.util.TenantUtil;
import com.evtetec.profile.AppConfig;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.rest.enums.ErrorCode;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * These fields keep their last values between calls; cacheMap and tempMap are only reloaded in
 * system-ID mode, and diff only when license data is present.
 */
@Service
public class SynchronizeDeptApiImpl implements ISynchronizeDeptApi {

	/**
	 * 缓存转换ID的Map
	 */
	private Map<String, String> cacheMap = null;

	/**
	 * 同步过来的部门数据
	 */
	private List<DeptSynchronizeModel> deptSynchronizeModels = null;

	/**
	 * 差异值
	 */
	private Integer diff = 0;

	/**
	 * 同步过来的部门树数据
	 */
	private TreeModel<DeptSynchronizeModel> deptTree = null;

	/**
	 * 用作插入纪录ID暂存数据的Map
	 */
	private Map<String, String> tempMap = null;

	/**
	 * 当前最大序号
	 */
	private Integer maxOrderNo = 0;

	@Autowired
	private IRoleApi roleApi;
	@Autowired
	private IObjectExtendService objectExtendService;

	@Autowired
	private DeptRepository deptRepository;

	@Autowired
	private ISynchronizeDeptApiDao synchonizeDeptApiDao;
	
	// synchronized: the batch state sits in the fields above, which one call at a time may use.
	@Override
	public synchronized Integer synchronizeDept(List<DeptSynchronizeModel> deptModels) {
		// createTree also keeps the batch in deptSynchronizeModels for the code check; a non-empty
		// message means the tree could not be built, and nothing is written.
		String result = createTree(deptModels);
		if (StringUtil.hasValue(result)) {
			return ErrorCode.SYNCHRONIZEDERROR.getCode();
		}
		// Must run before any check() call, because check() uses up diff for each top-level
		// department.
		getRootDeptNumber();
		// 获取当前最大序号
		maxOrderNo = deptRepository.getMaxOrderNo();
		boolean useSystemId = AppConfig.getBoolean(
				"configuration",
				"use.system.id");
		Map<String, List<DeptSynchronizeModel>> datas = Maps.newHashMap();
		List<ObjectExtend> objectExtends = Lists.newArrayList();
		if (useSystemId) {
			// Besides splitting the batch, this reloads cacheMap and resets tempMap, which
			// saveDept and updateDept read afterwards.
			datas = findChangeInfosOfLargeId(deptSynchronizeModels, objectExtends);
		} else {
			datas = findChangeInfos(deptSynchronizeModels, objectExtends);
		}
		List<DeptSynchronizeModel> insert = datas.get("insert");
		List<DeptSynchronizeModel> update = datas.get("update");
		// Both calls get the same objectExtends list, which holds records for inserted and updated
		// departments alike.
		saveDept(insert, objectExtends);
		updateDept(update, objectExtends);
		// Departments that fail check() are in neither list; for example, 10 sent and 8 accepted
		// gives 8 < 10 and the partial-sync code, while 10 of 10 returns 1.
		if ((insert.size() + update.size()) < deptModels.size()) {
			return ErrorCode.SYNCHRONIZEDNOTALL.getCode();
		}
		return 1;
	}

	@Override
	public synchronized void synchronizeDelDept(List<String> ids) {
		boolean useSystemId = AppConfig.getBoolean(
				"configuration",
				"use.system.id");
		List<String> realIds = Lists.newArrayList();
		if (useSystemId) {
			// External IDs with no mapping are dropped, so only departments that already have a
			// mapping record can be deleted in this mode.
			cacheMap = objectExtendService.expandInfoInMap(OrgEnum.TYPE_DEPT.getCode());
			if ((ids != null) && !ids.isEmpty()) {
				for (String id : ids) {
					if (cacheMap.containsKey(id)) {
						realIds.add(cacheMap.get(id));
					}
				}
			}
		} else {
			realIds = ids;
		}
		// If the role check fails, nothing is deleted and the method returns without a result.
		if (!roleApi.checkDelRoleUser(realIds)) {
			return;
		}
		SelectUser selUser = ThirdAdapterFactory.instanse(
				TenantUtil.getTenantCode()).getSelectUser();
		TreeModel<OrgData> tree = selUser.getOrgTree("D");
		List<String> resultId = Lists.newArrayList();
		for (String deptId : realIds) {
			// IDs missing from the stored org tree add nothing; the DAO deletes the IDs gathered
			// through getChildrenData(true).
			TreeNode<OrgData> node = tree.getNode(new TreeEntity(deptId));
			if (node != null) {
				List<OrgData> childrenData = node.getChildrenData(true);
				if ((childrenData != null) && !childrenData.isEmpty()) {
					for (OrgData orgData : childrenData) {
						resultId.add(orgData.getId());
					}
				}
			}
		}
		synchonizeDeptApiDao.deleteDept(resultId);
		// Authorisation is cancelled for the requested IDs, not for the collected subtree IDs.
		ResourceAuthGrant.cancelResourceAuth(realIds);
	}

	@Override
	public Map<String, String> getDeptByUserId(String param) {
		return synchonizeDeptApiDao.getDeptByUserId(param);
	}

	@Override
	public List<Map<String, String>> findDept() {
		return synchonizeDeptApiDao.findDept();
	}

	@Override
	public List<Map<String,String>> findDeptChildren(String param) {
		return synchonizeDeptApiDao.findDeptChildren(param);
	}

	private void saveDept(List<DeptSynchronizeModel> depts, List<ObjectExtend> objectExtends) {
		List<String> ids = Lists.newArrayList();
		if ((depts != null && !depts.isEmpty())) {
			boolean useSystemId = AppConfig.getBoolean(
					"configuration",
					"use.system.id");
			// 组装部门和级别对应Map
			Map<String, Integer> allDeptLevel = findAllDeptLevel();
			if (useSystemId) {
				// Existing mappings plus those created in this run, so parents inserted in the
				// same batch also resolve to system IDs; a parent without mapping keeps its ID.
				tempMap.putAll(cacheMap);
				for (DeptSynchronizeModel dept : depts) {
					String parentId = tempMap.getOrDefault(dept.getParentId(), dept.getParentId());
					// tempMap holds the system ID created in findChangeInfosOfLargeId, so the
					// department is inserted, and reported in the event, under its system ID.
					String id = tempMap.get(dept.getId());
					dept.setId(id);
					if (StringUtil.hasValue(parentId)
							&& !Objects.equal(dept.getParentId(),
									TreeEnum.ROOT_NODE)) {
						dept.setParentId(parentId);
					} else {
						dept.setParentId(TreeEnum.ROOT_NODE.getCode());
					}
				}
			}
			for (DeptSynchronizeModel dept : depts) {
				// ids collects the mapped IDs, which the INSERT event carries.
				ids.add(dept.getId());
				// level处理
				// 上级部门存在
				if (allDeptLevel.containsKey(dept.getParentId())) {
					// Example: a stored parent with level 2 gives the child level 3.
					Integer deptLevle = allDeptLevel.get(dept.getParentId());
					if (deptLevle != null) {
						dept.setDeptLevel(deptLevle + 1);
					}
				}
			}
			synchonizeDeptApiDao.saveDept(depts, objectExtends);
			OrgEvent orgEvent = new OrgEvent(ids,
					OrgEnum.TYPE_DEPT.getCode(), EventEnum.INSERT.getCode(),
					OrgEnum.TYPE_USER.getCode());
			// Published only when something was inserted; updates publish no event.
			SpringContextHolder.publishEvent(orgEvent);
		}
	}

	private void updateDept(List<DeptSynchronizeModel> depts, List<ObjectExtend> objectExtends) {
		if ((depts != null && !depts.isEmpty())) {
			boolean useSystemId = AppConfig.getBoolean(
					"configuration",
					"use.system.id");
			if (useSystemId) {
				// Each updated ID was found in cacheMap by findChangeInfosOfLargeId, so the lookup
				// below yields its existing system ID.
				tempMap.putAll(cacheMap);
				for (DeptSynchronizeModel dept : depts) {
					String parentId = tempMap.getOrDefault(dept.getParentId(), dept.getParentId());
					dept.setId(tempMap.get(dept.getId()));
					if (StringUtil.hasValue(parentId)
							&& !Objects.equal(dept.getParentId(),
									TreeEnum.ROOT_NODE)) {
						dept.setParentId(parentId);
					} else {
						dept.setParentId(TreeEnum.ROOT_NODE.getCode());
					}
				}
			}
			synchonizeDeptApiDao.updateDept(depts, objectExtends);
		}
	}

	// 不使用系统ID时，区分需要新增和修改的部门
	private Map<String, List<DeptSynchronizeModel>> findChangeInfos(
			List<DeptSynchronizeModel> deptModels, List<ObjectExtend> objectExtends) {

		Map<String, List<DeptSynchronizeModel>> changeInfos = Maps.newHashMap();
		List<DeptSynchronizeModel> insertDepts = Lists.newArrayList();
		List<DeptSynchronizeModel> updateDepts = Lists.newArrayList();
		SelectUser selUser = ThirdAdapterFactory.instanse(
				TenantUtil.getTenantCode()).getSelectUser();
		TreeModel<OrgData> hzTree = selUser.getOrgTree("D");
		for (DeptSynchronizeModel deptModel : deptModels) {
			// 检查是否存在hztree中
			if (hzTree.isExist(deptModel)) {
				if (check(deptModel)) {
					findExtattrElements(deptModel, deptModel.getId(), objectExtends);
					updateDepts.add(deptModel);
				}
			} else {
				if (check(deptModel)) {
					if (!StringUtil.hasValue(deptModel.getId())) {
						// The ID is assigned before the attribute records are built, so those
						// records refer to it.
						deptModel.setId(Access.getUUID());
					}
					// 排序号
					deptModel.setOrderNo(maxOrderNo = maxOrderNo + 1);
					deptModel.setCreated(DateUtil.getNow());
					findExtattrElements(deptModel, deptModel.getId(), objectExtends);
					insertDepts.add(deptModel);
				}
			}
		}
		changeInfos.put("insert", insertDepts);
		changeInfos.put("update", updateDepts);
		return changeInfos;
	}

	// 使用系统ID时，区分需要新增和修改的部门，并记录外部ID与系统ID的对应关系
	private Map<String, List<DeptSynchronizeModel>> findChangeInfosOfLargeId(
			List<DeptSynchronizeModel> deptModels, List<ObjectExtend> objectExtends) {

		Map<String, List<DeptSynchronizeModel>> changeInfos = Maps.newHashMap();
		List<DeptSynchronizeModel> insertDepts = Lists.newArrayList();
		List<DeptSynchronizeModel> updateDepts = Lists.newArrayList();

		boolean flag = false;
		cacheMap = objectExtendService
				.expandInfoInMap(OrgEnum.TYPE_DEPT.getCode());
		// Emptied so that mappings from an earlier run do not leak into this one.
		tempMap = Maps.newHashMap();
		if ((cacheMap == null) || cacheMap.isEmpty()) {
			// flag true means "treat as new". With an empty map, the first department skips the
			// lookup, but flag is false again afterwards, so every later department still goes
			// through the containsKey test.
			flag = true;
		}
		for (DeptSynchronizeModel deptModel : deptModels) {
			if (!flag) {
				// flag is set to true and goes back to false only when the external ID is already
				// mapped, so an unmapped department falls through to the insert branch in the same
				// pass.
				flag = true;
				if (cacheMap.containsKey(deptModel.getId())) {
					if (check(deptModel)) {
						updateDepts.add(deptModel);
						// The update path writes a mapping record that pairs the external key with
						// the existing system ID; attributes are stored under the system ID.
						ObjectExtend objectExtend = new ObjectExtend();
						objectExtend.setId(Access.getUUID());
						objectExtend.setObjectKey(deptModel.getId());
						objectExtend
								.setObjectId(cacheMap.get(deptModel.getId()));
						objectExtend
								.setObjectType(OrgEnum.TYPE_DEPT.getCode());
						objectExtend.setObjectValue(" ");
						objectExtends.add(objectExtend);
						findExtattrElements(deptModel, cacheMap.get(deptModel.getId()), objectExtends);
					}
					// Reset even when check() fails, so a rejected known department is not retried
					// as an insert.
					flag = false;
				}
			}
			if (flag) {
				// 本地不存在
				if (check(deptModel)) {
					// 生成系统ID
					String id = Access.getUUID();
					// 排序号
					deptModel.setOrderNo(maxOrderNo = maxOrderNo + 1);
					deptModel.setCreated(DateUtil.getNow());
					// 外部ID为空时生成一个
					String deptId = deptModel.getId();
					if (!StringUtil.hasValue(deptId)) {
						deptModel.setId(Access.getUUID());
					}
					// If the external ID was empty it is generated first, so that tempMap and the
					// mapping record both carry it and saveDept can translate it.
					tempMap.put(deptModel.getId(), id);
					ObjectExtend objectExtend = new ObjectExtend();
					objectExtend.setId(Access.getUUID());
					objectExtend.setObjectKey(deptModel.getId());
					objectExtend.setObjectId(id);
					objectExtend.setObjectType(OrgEnum.TYPE_DEPT.getCode());
					objectExtend.setObjectValue(" ");
					objectExtends.add(objectExtend);
					findExtattrElements(deptModel, id, objectExtends);
					insertDepts.add(deptModel);
				}
				flag = false;
			}
		}
		changeInfos.put("insert", insertDepts);
		changeInfos.put("update", updateDepts);
		return changeInfos;
	}
	
	// 插入或者修改其他属性数据
	private void findExtattrElements(DeptSynchronizeModel deptModel, String id, List<ObjectExtend> objectExtends) {
		// Builds one record per attribute entry, keyed by the attribute name and tied to the given
		// ID, which is the system ID in system-ID mode.
		Map<String, String> otherMap = deptModel.getExtattr();
		if (otherMap != null && !otherMap.isEmpty()) {
			for (Map.Entry<String, String> entry : otherMap.entrySet()) {
				ObjectExtend objectExtend = new ObjectExtend();
				objectExtend.setId(Access.getUUID());
				objectExtend.setObjectKey(entry.getKey());
				objectExtend.setObjectId(id);
				objectExtend.setObjectType(OrgEnum.TYPE_DEPT.getCode());
				objectExtend.setObjectValue(entry.getValue());
				objectExtends.add(objectExtend);
			}
		}
	}

	// 插入校验
	private boolean check(DeptSynchronizeModel deptModel) {
		// The parent test comes first because checkDeptInDeptTree rewrites the parent ID, and the
		// license test below relies on that normalised parent.
		boolean flag = true;
		// 存在的话，查找父节点关系是否正确，父节点不存在，返回失败
		if (!checkDeptInDeptTree(deptModel)) {
			return false;
		}
		// 授权顶级部门单位
		if (Objects.equal(deptModel.getParentId(), TreeEnum.ROOT_NODE.getCode())) {
			// Every top-level department that gets this far uses a slot, updates included.
			// Example: units 5 and 3 stored top-level departments give diff 2; three top-level
			// departments drive it to 1, 0 and -1, so the third fails.
			diff = diff - 1;
			flag = diff >= 0;
		}
		// 部门编码不能重复
		if (!checkDeptCode(deptModel)) {
			return false;
		}
		// 部门名称不能重复
		if (!checkDeptName(deptModel)) {
			return false;
		}
		return flag;
	}

	// 检查部门编码
	private boolean checkDeptCode(DeptSynchronizeModel deptModel){
		boolean flag = true;
		// Stored departments are checked first, then the batch. Batch entries with the same ID are
		// skipped, so two entries sharing an ID are never compared; two entries with null codes do
		// count as a clash.
		if (checkDeptCodeInCache(deptModel)) {
			for(DeptSynchronizeModel dsm : deptSynchronizeModels){
				if (!Objects.equal(dsm.getId(), deptModel.getId())) {
					if (Objects.equal(dsm.getDeptCode(), deptModel.getDeptCode())) {
						flag = false;
						break;
					}
				}
			}
			return flag;
		}
		return false;
	}
	
	// 检查当前库中部门编码是否重复
	private boolean checkDeptCodeInCache(DeptSynchronizeModel deptModel){
		boolean useSystemId = AppConfig.getBoolean(
				"configuration",
				"use.system.id");
		String id = deptModel.getId();
		if (useSystemId) {
			// An unmapped external ID becomes null here, so no stored department is excluded as
			// itself.
			id = cacheMap.get(id);
		}
		SelectUser selUser = ThirdAdapterFactory.instanse(
				TenantUtil.getTenantCode()).getSelectUser();
		TreeModel<OrgData> tree = selUser.getOrgTree("D");
		
		List<OrgData> deptTree = tree.getNodeDatas();
		boolean flag = true;
		// Any other stored department in the whole tree with the same code fails the check,
		// whatever its parent.
		for(OrgData orgData : deptTree){
			if (!Objects.equal(orgData.getId(), id)) {
				if (Objects.equal(orgData.getCode(), deptModel.getDeptCode())) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	// 检查当前库中已存在的部门名称
	private boolean checkDeptNameInCache(DeptSynchronizeModel deptModel) {
		SelectUser selUser = ThirdAdapterFactory.instanse(
				TenantUtil.getTenantCode()).getSelectUser();
		TreeModel<OrgData> tree = selUser.getOrgTree("D");
		boolean useSystemId = AppConfig.getBoolean(
				"configuration",
				"use.system.id");
		TreeNode<OrgData> currNode = null;
		String id = deptModel.getId();
		// With system IDs the parent is looked up through cacheMap; an unmapped parent is looked
		// up by its own ID.
		if (useSystemId) {
			id = cacheMap.get(id);
			String parentId = cacheMap.getOrDefault(deptModel.getParentId(), deptModel.getParentId());
			if (StringUtil.hasValue(parentId)) {
				currNode = tree.getNode(parentId);
			}
		} else {
			currNode = tree.getNode(deptModel.getParentId());
		}
		boolean flag = true;
		// If the parent is not in the stored tree, there are no stored siblings to compare, and
		// the check passes.
		if (currNode != null) {
			// Only direct children are compared, so the same name may appear under different
			// parents.
			List<OrgData> childrenData = currNode.getChildrenData(false);
			if ((childrenData != null) && !childrenData.isEmpty()) {
				for (OrgData dsm : childrenData) {
					if (!Objects.equal(dsm.getId(), id)) {
						if (Objects.equal(deptModel.getDeptName(),
								dsm.getName())) {
							flag = false;
							break;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 检查当前同步过来的部门名称
	 */
	private boolean checkDeptName(DeptSynchronizeModel deptModel) {
		boolean flag = true;
		if(checkDeptNameInCache(deptModel)){
			// After the stored siblings, the department's siblings under the same parent in the
			// batch tree are compared.
			TreeNode<DeptSynchronizeModel> currNode = deptTree
					.getNode(deptModel.getParentId());
			if (currNode != null) {
				List<DeptSynchronizeModel> childrenData = currNode
						.getChildrenData(false);
				if ((childrenData != null) && !childrenData.isEmpty()) {
					for (DeptSynchronizeModel dsm : childrenData) {
						if (!Objects.equal(dsm.getId(), deptModel.getId())) {
							if (Objects.equal(deptModel.getDeptName(),
									dsm.getDeptName())) {
								flag = false;
								break;
							}
						}
					}
				}
			}
		}else{
			return false;
		}
		return flag;
	}

	// 检查父部门是否存在于当前库中
	private boolean checkDeptInCache(DeptSynchronizeModel deptModel) {
		SelectUser selUser = ThirdAdapterFactory.instanse(
				TenantUtil.getTenantCode()).getSelectUser();
		TreeModel<OrgData> tree = selUser.getOrgTree("D");
		// With system IDs a parent synced before is looked up by the system ID it maps to.
		boolean useSystemId = AppConfig.getBoolean("configuration", "use.system.id");
		TreeNode<OrgData> treeNode = tree.getNode(useSystemId ? cacheMap.getOrDefault(deptModel.getParentId(),
				deptModel.getParentId()) : deptModel.getParentId());
		if (!Objects.equal(treeNode, null)) {
			return true;
		}
		return false;
	}

	// 检查父部门是否存在于当前库或同步过来的部门树中
	private boolean checkDeptInDeptTree(DeptSynchronizeModel deptModel) {
		// A ROOT_NODE parent is looked up in the stored tree as ROOT_DEPT, the node whose children
		// getRootDeptNumber counts as top-level departments.
		if (Objects.equal(deptModel.getParentId(), TreeEnum.ROOT_NODE.getCode())) {
			deptModel.setParentId(TreeEnum.ROOT_DEPT.getCode());
		}
		// 检查缓存中是否存在
		if (!checkDeptInCache(deptModel)) {
			// 缓存中没有找到父节点，则需要从同步过来的部门树中进行查找。
			if (Objects.equal(deptModel.getParentId(), TreeEnum.ROOT_DEPT.getCode())) {
				// A ROOT_DEPT parent that is missing from the stored tree is still accepted as top
				// level.
				deptModel.setParentId(TreeEnum.ROOT_NODE.getCode());
			} else {
				TreeNode<DeptSynchronizeModel> node = deptTree
						.getNode(deptModel.getParentId());
				// A parent that is neither stored nor in the batch tree rejects the department.
				if (node == null) {
					if (Objects.equal(deptModel.getParentId(), TreeEnum.ROOT_DEPT.getCode())) {
						deptModel.setParentId(TreeEnum.ROOT_NODE.getCode());
					}
					return false;
				}
			}
		}
		if (Objects.equal(deptModel.getParentId(), TreeEnum.ROOT_DEPT.getCode())) {
			// On success, a ROOT_DEPT parent always comes back as ROOT_NODE, whether it was sent
			// as ROOT_NODE or ROOT_DEPT, so check() counts both against the license.
			deptModel.setParentId(TreeEnum.ROOT_NODE.getCode());
		}
		return true;
	}

	// 获取顶级部门的数量
	private void getRootDeptNumber() {
		Map<String, String> mapLicense = LicenseValidation.horizon();
		// Without license data, diff keeps its value from the previous call.
		if (mapLicense != null) {
			int licenseNum = Integer.parseInt(mapLicense.get("units"));
			SelectUser selUser = ThirdAdapterFactory.instanse(
					TenantUtil.getTenantCode()).getSelectUser();
			TreeModel<OrgData> tree = selUser.getOrgTree("D");
			TreeNode<OrgData> node = tree.getNode(new TreeEntity(
					TreeEnum.ROOT_DEPT.getCode()));
			List<OrgData> childrenData = node.getChildrenData(false);
			// The direct children of ROOT_DEPT are the existing top-level departments, so diff is
			// the number of slots left.
			Integer deptNum = childrenData.size();
			diff = licenseNum - deptNum;
		}
	}

	// 创建部门树
	private String createTree(List<DeptSynchronizeModel> deptModels) {
		deptSynchronizeModels = deptModels;
		try {
			deptTree = new TreeModel<DeptSynchronizeModel>().creat(deptModels);
		} catch (RuntimeException e) {
			// Any runtime failure while building the tree becomes the message that makes
			// synchronizeDept stop before writing.
			return ErrorCode.SYNCHRONIZEDERROR.getMessage();
		}
		return null;
	}
	
	/**
	 * 获取所有部门级别
	 */
	private Map<String, Integer> findAllDeptLevel() {
		// Maps the ID of each stored department to its level; saveDept uses it to set child
		// levels.
		Map<String, Integer> treeMap = new TreeMap<String, Integer>();
		List<Dept> allDeptLevel = deptRepository.findAllDeptLevel();
		for (Dept dept : allDeptLevel) {
			treeMap.put(dept.getId(), dept.getDeptLevel());
		}
		return treeMap;
	}
}
