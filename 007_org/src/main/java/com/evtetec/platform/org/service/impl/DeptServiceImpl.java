/*
 * Manages departments: reading them with their leaders and extension fields, saving, deleting and
 * reordering them, and linking them to users and positions, mostly through the inherited
 * repository plus the relation repositories below. Saves first normalise the parent id, then write
 * the department row, then rewrite its leader rows through saveRelations and its extension rows
 * through saveExpandInfo. Changes that touch stored data end by publishing an OrgEvent through
 * SpringContextHolder, naming the affected object types joined with ";". The view query adds data
 * from the tenant's third-party adapter, taken from ThirdAdapterFactory. Incoming department and
 * user ids pass through OrgTools.interceptionId with a "D_" or "U_" prefix before they are stored
 * or queried.
 */
package com.evtetec.platform.org.service.impl;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.license.LicenseValidation;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptAdmin;
import com.evtetec.platform.org.entity.DeptUser;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.entity.PositionObject;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.init.ObjectExtendCacheInit;
import com.evtetec.platform.org.repository.DeptAdminRepository;
import com.evtetec.platform.org.repository.DeptRepository;
import com.evtetec.platform.org.repository.ObjectExtendRepository;
import com.evtetec.platform.org.repository.PositionObjRepository;
import com.evtetec.platform.org.repository.UserDeptRepository;
import com.evtetec.platform.org.repository.UserPositionRepository;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.org.util.ExpandInfoTools;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 部门服务
 */
@Service
public class DeptServiceImpl extends CoreServiceImpl<DeptRepository, Dept> implements IDeptService {
	/**
	 * Used to log off or reactivate users and to read the highest user order number within a
	 * department.
	 */
	@Autowired
	private IUserService userService;
	@Autowired
	private UserPositionRepository userPositionRepository;
	@Autowired
	private UserDeptRepository userDeptRepository;
	@Autowired
	private DeptAdminRepository deptAdminRepository;
	@Autowired
	private PositionObjRepository positionObjRepository;
	/**
	 * Holds ObjectExtend rows looked up by related id; both save paths fill it through
	 * saveExpandInfo.
	 */
	@Autowired
	private ObjectExtendRepository expandInfoRepository;
	/**
	 * 通过部门Id取得部门相关信息
	 */
	@Override
	public Map<String,String> getDeptAllInfo(String deptId){
		Preconditions.checkNotNull(deptId);
		DeptDTO deptInfo = null;
		deptInfo = repository.getDeptInfo(deptId);
		if(Objects.equal(deptInfo.getParentId(),TreeEnum.ROOT_NODE.getCode())){
			deptInfo.setParentId(TreeEnum.ROOT_NODE.getCode());
		}
		//获取部门负责人信息
		setDeptLeaders(deptInfo);
		//处理扩展信息
		List<ObjectExtend> expandInfos=expandInfoRepository.findExpandInfosByRelatedId(deptId);
		// Leaders are set on the DTO before this call, so ExpandInfoTools.setInfo gets a DTO whose
		// leader fields are filled, together with the department's extension rows.
		return ExpandInfoTools.setInfo(expandInfos, deptInfo);
	}
	
	@Override
	public List<DeptDTO> getDeptViewData(DeptDTO deptDTO,List<String> userDepts,List<User> deptLeader){
		List<DeptDTO> deptList = Lists.newArrayList();
		// The view is queried only when the caller gives at least one department id; otherwise the
		// list stays empty, the loop below does nothing, and the leader list and tree are still
		// fetched.
		if(userDepts!=null && !userDepts.isEmpty()) {
			// Overwrites the caller's DTO id with the root code before the query, and the caller
			// sees this change.
			deptDTO.setId(TreeEnum.ROOT_NODE.getCode());
			deptList = repository.findDeptViewData(deptDTO, SystemEnum.USER_STATUS_DELETE.getCode(), userDepts, deptLeader);
		}
	
		//找到部门第一负责人
		SelectUser selUser = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
		
		List<UserObjectDTO> userObjects = repository.findDeptNo1Leader();
		// The "D" tree from the tenant adapter supplies member users for each department in the
		// loop.
		TreeModel<OrgData> tree= selUser.getOrgTree("D");
		for(DeptDTO deptDTO2:deptList){
			// Each listed department id must be a node of this tree, because getNode's result is
			// dereferenced directly; a department with no users keeps its existing user count.
			List<com.evtetec.third.entity.User> users=tree.getNode(deptDTO2.getId()).getData().getUsers();
			if(users!=null && !users.isEmpty()){
				deptDTO2.setUserCount(String.valueOf(users.size()));
			}
			// Checks every first-leader row against every department, so a department with two
			// matching rows ends up with the name from the later row.
			for(UserObjectDTO userObjectDTO:userObjects){
				if(Objects.equal(deptDTO2.getId(), userObjectDTO.getObjId())){
					// One adapter lookup runs for each match, and the "name" entry of the returned
					// map becomes the DTO's name.
					Map<String,String> userInfo =ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value()).getUserById(userObjectDTO.getUserId(), HorizonCore.TENANT_IDENTIFIER.value());
					deptDTO2.setName(userInfo.get("name"));
				}
			}
		}
		return deptList;
	}
	
	/**
		 * 获取组织机构信息
		 * @return List<Dept>
		 */
	@Override
	public List<Dept> findDeptByIds(List<String> deptIds){
		return repository.findListIds(deptIds);
	}
	
	@Override
	public List<DeptDTO> findDepts() {
		return repository.depts();
	}
	/**
	 * 通过部门id获取部门信息
	 */
	@Override
	public DeptDTO getDeptInfo(String deptId){
		return repository.getDeptInfo(deptId);
	}

	@Override
	public List<String> getOrgsByUserId(String userId, String operType, String orgType) {
		return repository.getOrgsByUserId(userId, operType, orgType);
	}

	@Override
	public Dept getDeptByCode(String deptCode) {
		return repository.getDeptByCode(deptCode);
	}

	@Override
	public List<User> findUsersByDeptId(String deptId) {
		return repository.findUsersByDeptId(deptId);
	}
	
	/**
	 * 根据部门Id取得部门负责人
	 * @param orgIds
	 * @param operType
	 * @param orgType
	 * @return
	 */
	@Override
	public List<DeptAdmin> getLeadersByOrgId(List<String> orgIds, String operType, String orgType){
		return repository.getLeadersByOrgId(orgIds, operType, orgType);
	}

	@Override
	public List<UserObjectDTO> findUsersByDept() {		
		return repository.findUsersByDept(SystemEnum.ACTIVE.getCode());
	}

	/**
	 * 保存部门
	 * @param dept
	 */
	@Override
	public void saveDept(DeptDTO dept, List<ObjectExtend> expandInfos) {
		Preconditions.checkNotNull(dept);
		Preconditions.checkNotNull(expandInfos);
		// Maps the root-department code to the root-node code first, so both the insert path and
		// the update path store the same root marker.
		if(Objects.equal(TreeEnum.ROOT_DEPT.getCode(),dept.getParentId())){
			dept.setParentId(TreeEnum.ROOT_NODE.getCode());
		}
		String operate="";
		if(dept.isNewRecord()){
			//保存部门
			Integer orderNo = repository.getMaxOrderNo();
			Integer deptLevel = repository.getParentDeptLevel(dept.getParentId());
			// Level is the parent's level plus one, or 0 when no parent level is found; a parent
			// at level 2 gives 3.
			deptLevel=deptLevel==null?0:deptLevel+1;
			// preInsert runs before the createdate copy below, which reads getCreated().
			dept.preInsert();
			dept.setParentId(OrgTools.interceptionId("D_", dept.getParentId()));
			dept.setOrderNo(orderNo+1);
			dept.setDeptLevel(deptLevel);
			dept.setCreatedate(dept.getCreated());
			dept.setIsIndependent(SystemEnum.ACTIVE.getCode());
			// The department row is written before its leader and extension rows, which are keyed
			// by dept.getId().
			repository.insert(dept);
			//保存相关信息
			saveRelations(dept);
			//处理扩展信息
			saveExpandInfo(expandInfos,dept.getId());
			
			operate=EventEnum.INSERT.getCode();
		}else{
			//修改部门
			dept.preUpdate();
			dept.setParentId(OrgTools.interceptionId("D_", dept.getParentId()));
			repository.update(dept);
			//修改部门负责人信息
			//删除之前设置的负责人,再添加新的负责人信息
			List<String> ids= Lists.newArrayList(dept.getId());
			// Removes every department-type leader row for this department, so saveRelations
			// recreates exactly the leaders in the DTO; a leader field left empty clears that
			// role.
			deptAdminRepository.deleteDeptRelation(ids,OrgEnum.TYPE_DEPT.getCode());
			//保存相关信息
			saveRelations(dept);
			//处理扩展信息
			//通过被关联id删除
			expandInfoRepository.deleteBatchByRelatedIds(Lists.newArrayList(dept.getId()));
			saveExpandInfo(expandInfos, dept.getId());
			operate=EventEnum.UPDATE.getCode();
		}
		List<String> orgIds=Lists.newArrayList();
		orgIds.add(dept.getId());
		//发送消息
		OrgEvent orgEvent = new OrgEvent(orgIds,OrgEnum.TYPE_DEPT.getCode(),
				operate,OrgEnum.TYPE_DEPT.getCode()+";"+OrgEnum.TYPE_USER.getCode());
		// Published after all writes, carrying the department id, the insert or update code, and
		// the dept and user types as affected types.
		SpringContextHolder.publishEvent(orgEvent);
	}
	/**
	 * 删除部门
	 * 根据部门ID清除部门用户关系表
	 * 根据部门Id清除部门下职位
	 * @param deptIds
	 */
	@Override
	public void deleteDept(List<String> deptIds) {
		Preconditions.checkNotNull(deptIds);
		// Builds one tree from findList() and reuses it for every requested id instead of
		// rebuilding it per id.
		TreeModel<Dept> treeModel = deptsToTreeData();
		List<String> ids = Lists.newArrayList();
		List<Dept> depts;
		for(String deptId : deptIds) {
			depts = findChildDepts(treeModel,deptId);
			// When one listed department lies inside another listed subtree, its ids are added
			// twice.
			ids.addAll(getIds(depts));
		}
		// When no ids are collected, nothing is deleted and no event is published.
		if(!ids.isEmpty()){
			//根据部门ID删除部门 {部门-职位-用户} 对应关系
			userPositionRepository.deletePositionUserRelation(ids);
			//根据部门ID删除部门下职位对应关系
			positionObjRepository.deleteDeptPositionRelation(ids);
			//删除部门管理员关系
			deptAdminRepository.deleteDeptRelation(ids, OrgEnum.TYPE_DEPT.getCode());
			//删除部门与用户主部门关系,并且禁用用户
			List<String> loadDeptUserIds = userDeptRepository.findUserByLoadDeptId(ids, OrgEnum.MAIN_ORG.getValue());
			userDeptRepository.deleteBatchIds(ids);
			
			if(loadDeptUserIds!=null && !loadDeptUserIds.isEmpty()) {
				// Only users who had one of these departments as their main department are logged
				// off.
				userService.logoffUserActive(loadDeptUserIds);
			}
			
			//删除部门
			repository.deleteBatchIds(ids);
			//部门删除消息系统通用
			OrgEvent orgEvent=new OrgEvent(ids, OrgEnum.TYPE_DEPT.getCode(),
					EventEnum.DELETE.getCode(),OrgEnum.TYPE_DEPT.getCode()+";"+OrgEnum.TYPE_USER.getCode());
			SpringContextHolder.publishEvent(orgEvent);	
		}
	}
	
	@Override
	public boolean validateDeptNum() {
		// Stays false when the license map is null; a missing or non-numeric "units" value makes
		// parseInt throw NumberFormatException.
		boolean isTrue = false;
		Map<String, String> mapLicense =  LicenseValidation.horizon();
		if(mapLicense!=null) {
			int licenseNum = Integer.parseInt(mapLicense.get("units"));
			int deptNum = repository.getRootDeptNum();
			//已存在根部门数是否超过许可证中的机构数量
			isTrue = licenseNum>deptNum;
		}
		return isTrue;
	}
	
	@Override
	public boolean checkDeptCode(String deptCode, String detpId){
		Preconditions.checkNotNull(deptCode);
		// Passes when the repository count for the code, given the department id, is zero or less.
		return repository.checkDeptCode(deptCode, detpId)<=0;
	}
	/**
	 * 
	 * @param dept
	 * @return true 代表 验证通过；false 代表 没有通过
	 */
	@Override
	public boolean checkDeptName(DeptDTO dept) {
		Preconditions.checkNotNull(dept);
		//同级
		if(Objects.equal(dept.getParentId(),TreeEnum.ROOT_DEPT.getCode())){
			// Changes the caller's DTO parent id so that checkDeptName in the repository sees the
			// normalised parent.
			dept.setParentId(TreeEnum.ROOT_NODE.getCode());
		}else{
			dept.setParentId(OrgTools.interceptionId("D_", dept.getParentId()));
		}
		//新建部门检查名称时
		if(dept.isNewRecord()){
			int count=repository.checkDeptName(dept);
			return count==0? true : false;
		}
		//编辑部门时
		else{
			DeptDTO oldDept=repository.getDeptInfo(dept.getId());
			//修改后等于原名称,不作验证
			if(Objects.equal(oldDept.getDeptName().trim(),dept.getDeptName())){
				return true;
			}
			//修改后不等于原名称,进行验证
			else{
				int count=repository.checkDeptName(dept);
				return count==0? true : false;
			}
		}
	}
	
	@Override
	public List<OrgData> findDeptTree(String rootId) {
		TreeModel<OrgData> tree= OrgTools.findOrgTree(rootId,"D");
		// Filters the "D" tree from rootId by the ORGOPER permission group, using "dept" as the
		// type argument.
		return OrgTools.buildTreeByAuth(ResourceAuthGroupEnum.ORGOPER.getCode(), tree, "dept");
	}
	
	/**
	 * 把职位授予部门
	 * @param positionIds
	 * @param deptId
	 */
	@Override
	public void savePositionToDept(String positionIds, String deptId) {
		Preconditions.checkNotNull(positionIds);
		Preconditions.checkNotNull(deptId);
		// Splits on ";" and trims each part without dropping empty parts, so "p1; p2;" gives "p1",
		// "p2" and "", and the check below skips the empty one.
		List<String> dpList = Splitter.on(";").trimResults().splitToList(positionIds);
		// Deletes the department's existing links for these position ids before inserting, so
		// saving the same ids twice does not duplicate rows.
		positionObjRepository.deleteDeptPosition(dpList,deptId);
		if(dpList!=null && !dpList.isEmpty()){
			// When deptId is empty the deletion above has still run and the event is still
			// published, but nothing is inserted.
			if(StringUtil.hasValue(deptId)){
				PositionObject dp ;
				for(String dpId : dpList){
					if(null!=dpId && !dpId.isEmpty()){
						dp=new PositionObject();
						dp.preInsert();
						dp.setObjectId(deptId);
						dp.setPositionId(dpId);
						dp.setObjectType("D");
						positionObjRepository.insert(dp);
					}
				}
			}
		}
		//通过事件把用户赋给部门末及职位下
		OrgEvent event =new OrgEvent(OrgEnum.TYPE_DEPT.getCode()+";"+OrgEnum.TYPE_POSITION.getCode());
		SpringContextHolder.publishEvent(event);
	}
	
	/**
	 * 根据职位Id及部门Id删除部门职位
	 */
	@Override
	public void deleteDeptPosition(List<String> positionIds, String deptId) {
		Preconditions.checkNotNull(deptId);
		Preconditions.checkNotNull(positionIds);
		// The position-to-department link is removed first, then the users' links to that
		// department position, and then the event is sent.
		positionObjRepository.deleteDeptPosition(positionIds,deptId);
		//根据部门Id及职位删除用户与部门职位关系
		userPositionRepository.deletePositionUser(positionIds,deptId);
		//关系删除，向系统中通知删除事件
		OrgEvent event=new OrgEvent(OrgEnum.TYPE_USER.getCode()+";"+OrgEnum.TYPE_DEPT.getCode()+";"+OrgEnum.TYPE_POSITION.getCode());
		SpringContextHolder.publishEvent(event);	
	}
	
	/**
	 *  保存离职员工成为已存在部门的员工
	 * @param userIds
	 * @param deptId
	 */
	@Override
	public void saveLogOffUserToDept(List<String> userIds, String deptId) {
		Preconditions.checkNotNull(deptId);
		Preconditions.checkNotNull(userIds);
		
		List<String> ids = Lists.newArrayList();
		for(String userId:userIds) {
			// Every incoming user id is passed through interceptionId with the "U_" prefix before
			// any query uses it.
			ids.add(OrgTools.interceptionId("U_", userId));
		}
		
		//把所有的 离职 人员 激活
		userService.disableUserActive(ids, SystemEnum.INACTIVE.getCode());
		
		//删除部门用户主部门标注
		List<List<String>> userIdLIst = HorizonUtil.dataSeparation(ids);
		if(userIdLIst!=null && !userIdLIst.isEmpty()) {
			for(List<String> idList : userIdLIst) {
				userDeptRepository.deleteUserMainDept(idList, OrgEnum.MAIN_ORG.getValue());
			}
		}
		
		//删除用户其他兼职部门
		for(String id : ids) {
			List<Dept> userOtherDept = userDeptRepository.findDeptByUserId(id, Integer.valueOf(OrgEnum.PART_TIME_ORG.getCode()));
			for(Dept dept : userOtherDept) {
				// Removes a part-time link only when it points to the target department, so the
				// user does not end up with both a main and a part-time row there.
				if(Objects.equal(dept.getId(), deptId)) {
					userDeptRepository.deleteUserDept(id, deptId, OrgEnum.PART_TIME_ORG.getValue());
				}
			}
		}
		
		//把所有被关联离职 人员 与部门对应
		DeptUser userDept;
		for(String userId : ids){
			if(StringUtil.hasValue(userId)){
				userDept=new DeptUser();
				userDept.preInsert();
				userDept.setJoinTime(DateUtil.getNow());
				userDept.setUserId(userId);
				userDept.setDeptId(deptId);
				//取得用户部门排序OrderNo最大数
				DeptUser tempUserDept = userService.getDeptUserOrderNoMax(userDept.getDeptId());
				userDept.setOrderNo(tempUserDept!=null?tempUserDept.getOrderNo()+1:1);
				userDept.setIsdefault(OrgEnum.MAIN_ORG.getValue());
				userDeptRepository.insert(userDept);
			}
		}
		//关系变更，向系统中通知事件
		OrgEvent event=new OrgEvent(OrgEnum.TYPE_USER.getCode()+";"+OrgEnum.TYPE_DEPT.getCode()+";"+OrgEnum.TYPE_POSITION.getCode());
		SpringContextHolder.publishEvent(event);	
	}
	
	/**
	* 部门向上向下移动
	* @param dept 要移动的部门
	* @param flag 移动方向码
	* @return 如果是最上部不再移动了
	*/
	@Override
	public boolean updateDeptOrderNo(Dept dept, String flag){
		Preconditions.checkNotNull(flag);
		Preconditions.checkNotNull(dept);
		Dept deptInfo = repository.getDeptInfo(dept.getId());
		String newDeptId = null;
		int  newOrderNo=0;
		boolean isMove = true;
		String direction="";
		// The page created here sets the row limit and ORDER BY for the findDeptList query below,
		// so it must stay just before that call.
		Page<Dept> page = PageHelper.offsetPage(0, 1, false);
		// Up looks for lower order numbers sorted descending and down looks for higher ones sorted
		// ascending, so the first row is the nearest neighbour. With order numbers 3, 5 and 8,
		// moving 5 up picks 3. Any other flag leaves the direction empty and the sort unset.
		if(Objects.equal(flag, OrgEnum.UP.getCode())) {
			//向上移动
			direction="<";
			page.setOrderBy("ORDER_NO DESC");
		}else if(Objects.equal(flag, OrgEnum.DOWN.getCode())){
			//向下移动
			direction=">";
			page.setOrderBy("ORDER_NO");
		}
		List<Dept> deptList = repository.findDeptList(deptInfo, direction);
		if(deptList!=null && !deptList.isEmpty()) {
			Dept newDept = deptList.get(0);
			newOrderNo = newDept.getOrderNo();
			newDeptId = newDept.getId();
			moveDeptDownOrUp(deptInfo.getId(),newDeptId,deptInfo.getOrderNo(),newOrderNo);
			isMove = true;
		}else {
			// False means no neighbour exists in that direction; the event below is still
			// published.
			isMove=false;
		}
		//执行系统中部门事件触发查询树
		OrgEvent event=new OrgEvent(OrgEnum.TYPE_DEPT.getCode());
		SpringContextHolder.publishEvent(event);	
		return isMove;
	}
	
	/**
	 *   保存用户
	 * @param userIds
	 * @param deptId
	 */
	@Override
	public void saveUserToDept(List<String> userIds, String deptId) {
		Preconditions.checkNotNull(deptId);
		Preconditions.checkNotNull(userIds);
		// A single DeptUser is reused for every user, and only its join time, user id, department
		// id and order number are reset each time.
		DeptUser userDept = new DeptUser();
		List<String> toDeleteIds = Lists.newArrayList();
		// Holds the users already linked to the department and is used to find part-time links to
		// remove.
		List<String> ids = userDeptRepository.findUserByDeptId(deptId);
		for(String userId : userIds){
			if(StringUtil.hasValue(userId)){
				
				// Each user must already have a main department; an empty result makes get(0)
				// throw IndexOutOfBoundsException.
				List<Dept> mainDept = userDeptRepository.findDeptByUserId(OrgTools.interceptionId("U_", userId), Integer.valueOf(OrgEnum.MAIN_ORG.getCode()));
				
				if(Objects.equal(mainDept.get(0).getId(), deptId)) {
					// A user whose main department is already the target is skipped.
					continue;
				}else {
					userDept.setJoinTime(DateUtil.getNow());
					userDept.setUserId(OrgTools.interceptionId("U_", userId));
					userDept.setDeptId(deptId);
					//取得用户部门排序OrderNo最大数
					DeptUser tempUserDept = userService.getDeptUserOrderNoMax(deptId);
					userDept.setOrderNo(tempUserDept!=null?tempUserDept.getOrderNo()+1:1);
					
					userDeptRepository.saveUserToDept(userDept, OrgEnum.MAIN_ORG.getValue());
					
					//如果是兼职调到主部门，删除兼职关系
					for(String deptUserId:ids) {
						if(Objects.equal(deptUserId, OrgTools.interceptionId("U_", userId))) {
							toDeleteIds.add(deptUserId);
							// toDeleteIds grows across the loop, so each call also passes the
							// users collected in earlier iterations.
							userDeptRepository.deleteUserMainDept(toDeleteIds, OrgEnum.PART_TIME_ORG.getValue());
						}
					}
				}
			}
		}
		//通过事件把用户赋给部门末及职位下
		OrgEvent event =new OrgEvent(OrgEnum.TYPE_USER.getCode()+";"+OrgEnum.TYPE_DEPT.getCode()+";"+OrgEnum.TYPE_POSITION.getCode());
		SpringContextHolder.publishEvent(event);
	}
	
	/**
	 * 把部门转化生产tree
	 * @return TreeModel<Dept>
	 */
	private TreeModel<Dept> deptsToTreeData(){
		 // Builds the department tree from findList() with a raw TreeModel.
		 return new TreeModel().creat(findList());
	}
	
	/**
	 * 同级部门上下移后顺序变化
	 * @param deptId
	 * @param newDeptId
	 * @param orderNo
	 * @param newOrderNo
	 */
	private void moveDeptDownOrUp(String deptId,String newDeptId,Integer orderNo,Integer newOrderNo ){
		Preconditions.checkNotNull(deptId);
		Preconditions.checkNotNull(newDeptId);
		Preconditions.checkNotNull(orderNo);
		Preconditions.checkNotNull(newOrderNo);
		// Swaps the two order numbers. With orders 5 and 3, the moved department gets 3 and its
		// neighbour gets 5.
		repository.updateOrderNo(newOrderNo,deptId);
		repository.updateOrderNo(orderNo,newDeptId);
	}
	
	/**
	 * 用部门ID找到子部门
	 * @param treeModel
	 * @param deptId
	 * @return List<Dept>
	 */
	private List<Dept> findChildDepts(TreeModel<Dept> treeModel,String deptId){
		Dept temp = new Dept();
		temp.setId(deptId);
		// The lookup key is a Dept with only its id set, so the match rests on id alone, and the
		// id must exist in the tree because node is used without a check.
		TreeNode<Dept> node = treeModel.getNode(temp);
		return node.getChildrenData(true);
	}

	/**
	 * 通过部门Id设置部门负责人
	 * @param dept
	 */
	private void setDeptLeaders(DeptDTO dept) {
		// Runs one query for each of the four leader roles; a role with no rows leaves its DTO
		// fields unchanged.
		Preconditions.checkNotNull(dept);
		//管理员
		List<DeptAdmin> admin = deptAdminRepository.findDeptLeaderByOrgId(dept.getId(),OrgEnum.LEADER_TYPE_ADMIN.getCode(),OrgEnum.TYPE_DEPT.getCode(),Integer.parseInt(OrgEnum.MAIN_ORG.getCode()));
		//上级领导
		List<DeptAdmin> upLeader = deptAdminRepository.findDeptLeaderByOrgId(dept.getId(),OrgEnum.LEADER_TYPE_UPLEADER.getCode(),OrgEnum.TYPE_DEPT.getCode(),Integer.parseInt(OrgEnum.MAIN_ORG.getCode()));
		//人事接口
		List<DeptAdmin> humanInter = deptAdminRepository.findDeptLeaderByOrgId(dept.getId(),OrgEnum.LEADER_TYPE_INTERFACE.getCode(),OrgEnum.TYPE_DEPT.getCode(),Integer.parseInt(OrgEnum.MAIN_ORG.getCode()));
		//部门第一负责人
		List<DeptAdmin> no1Leader = deptAdminRepository.findDeptLeaderByOrgId(dept.getId(),OrgEnum.LEADER_TYPE_NO1.getCode(),OrgEnum.TYPE_DEPT.getCode(),Integer.parseInt(OrgEnum.MAIN_ORG.getCode()));
		if(admin!=null&&!admin.isEmpty()){
			// Ids and names are each joined into one string by OrgTools.getListIdsToString.
			dept.setAdminId(OrgTools.getListIdsToString(admin, "id"));
			dept.setAdminName(OrgTools.getListIdsToString(admin, "name"));
		}
		if(humanInter!=null&&!humanInter.isEmpty()){
			dept.setHumanInterId(OrgTools.getListIdsToString(humanInter, "id"));
			dept.setHumanInterName(OrgTools.getListIdsToString(humanInter, "name"));
		}
		if(no1Leader!=null&&!no1Leader.isEmpty()){
			dept.setNo1LeaderId(OrgTools.getListIdsToString(no1Leader, "id"));
			dept.setNo1LeaderName(OrgTools.getListIdsToString(no1Leader, "name"));
		}
		if(upLeader!=null&&!upLeader.isEmpty()){
			dept.setUpLeaderId(OrgTools.getListIdsToString(upLeader, "id"));
			dept.setUpLeaderName(OrgTools.getListIdsToString(upLeader, "name"));
		}
	}
	/**
	 * 保存与部门相关关系（部门管理员、第一负责人、上级领导、人事接口人）
	 * @param deptDTO
	 */
	private void saveRelations(DeptDTO deptDTO) {
		Preconditions.checkNotNull(deptDTO);
		//上级领导
		if(StringUtil.hasValue(deptDTO.getUpLeaderId())){
			DeptAdmin upLeader = createAdminObject(deptDTO.getId());
			upLeader.setUserId(OrgTools.interceptionId("U_", deptDTO.getUpLeaderId()));
			upLeader.setOperType(OrgEnum.LEADER_TYPE_UPLEADER.getCode());
			upLeader.preInsert();
			deptAdminRepository.insert(upLeader);
		}
		//部门第一负责人
		if(StringUtil.hasValue(deptDTO.getNo1LeaderId())){
			DeptAdmin no1Leader = createAdminObject(deptDTO.getId());
			no1Leader.setUserId(OrgTools.interceptionId("U_", deptDTO.getNo1LeaderId()));
			no1Leader.setOperType(OrgEnum.LEADER_TYPE_NO1.getCode());
			no1Leader.preInsert();
			deptAdminRepository.insert(no1Leader);
		}
		//部门管理员
		if(StringUtil.hasValue(deptDTO.getAdminId())){
			// Admins and HR contacts are ";"-separated lists, and each part becomes its own row.
			List<String> adminIds = Splitter.on(";").trimResults().splitToList(deptDTO.getAdminId());
			for(String id : adminIds){
				DeptAdmin admin = createAdminObject(deptDTO.getId());
				admin.preInsert();
				admin.setUserId(OrgTools.interceptionId("U_", id));
				admin.setOperType(OrgEnum.LEADER_TYPE_ADMIN.getCode());
				deptAdminRepository.insert(admin);
			}
		}
		
		//部门人事接口人
		if(StringUtil.hasValue(deptDTO.getHumanInterId())){
			List<String> humanIds = Splitter.on(";").trimResults().splitToList(deptDTO.getHumanInterId());
			for(String id : humanIds){
				DeptAdmin humanInter = createAdminObject(deptDTO.getId());
				humanInter.preInsert();
				humanInter.setUserId(OrgTools.interceptionId("U_", id));
				humanInter.setOperType(OrgEnum.LEADER_TYPE_INTERFACE.getCode());
				deptAdminRepository.insert(humanInter);
			}
		}
	}
	/**
	 * 创建部门管理员对象
	 * @param deptId 部门Id
	 * @return 部门管理员对象
	 */
	private DeptAdmin createAdminObject(String deptId){
		// Fills only the department id and the department org type; callers then set the user, the
		// role code and preInsert.
		Preconditions.checkNotNull(deptId);
		DeptAdmin adminObject=new DeptAdmin();
		adminObject.setDeptId(deptId);
		adminObject.setOrgType(OrgEnum.TYPE_DEPT.getCode());
		return adminObject;
	}
	
	/**
	 * 通过部门对象取得部门Id
	 * @param depts
	 * @return List<String> ids
	 */
	private List<String> getIds(List<Dept> depts){
		// Keeps the order of the input list.
		List<String> ids = Lists.newArrayList();
		for(Dept nodeData : depts){
			ids.add(nodeData.getId());
		}
		return ids;
	}
	/**
	 * 保存部门扩展信息
	 * @param expandInfos
	 * @param deptId
	 */
	private void saveExpandInfo(List<ObjectExtend> expandInfos,String deptId) {
		Preconditions.checkNotNull(expandInfos);
		Preconditions.checkNotNull(deptId);
		// Changes the caller's objects: each one gets new insert fields and is bound to this
		// department before it is inserted.
		for(ObjectExtend expandInfo:expandInfos){
			expandInfo.preInsert();
			expandInfo.setObjectType(OrgEnum.TYPE_DEPT.getCode());
			expandInfo.setObjectId(deptId);
			expandInfoRepository.insert(expandInfo);
		}
		// Reloads the cache after the inserts, and also when the list was empty, such as after the
		// update path cleared all rows.
		ObjectExtendCacheInit.reload();
		
	}
	
	@Override
	public List<UserObjectDTO> findDeptNo1Leader() {
		// The same query that getDeptViewData matches against each listed department.
		return repository.findDeptNo1Leader();
	}

	@Override
	public List<User> findUsersByDeptIds(List<String> deptIds) {
		// Hands the whole id list to the repository in one call.
		return repository.findUsersByDeptIds(deptIds);
	}
}
