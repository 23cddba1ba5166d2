/*
 * Manages positions. It reads and writes position rows through the inherited repository, keeps
 * position-to-department links in positionOjbRepository, keeps position-to-user rows in
 * userPositionRepository, and builds flat OrgData lists for position trees. Department links
 * travel in the DTO's objectId as one ';'-separated string: getId assembles it and savePositionObj
 * splits it back into one link row per entry. Each public write method ends by publishing an
 * OrgEvent through SpringContextHolder, naming the organisation types it touched as codes joined
 * by ';'.
 */
package com.evtetec.platform.org.service.impl;

import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.PositionModel;
import com.evtetec.api.model.UserModel;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.Position;
import com.evtetec.platform.org.entity.PositionObject;
import com.evtetec.platform.org.entity.PositionUser;
import com.evtetec.platform.org.repository.DeptRepository;
import com.evtetec.platform.org.repository.PositionObjRepository;
import com.evtetec.platform.org.repository.PositionRepository;
import com.evtetec.platform.org.repository.UserPositionRepository;
import com.evtetec.platform.org.service.IPositionService;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PositionServiceImpl extends CoreServiceImpl<PositionRepository, Position> implements IPositionService {

    /**
     * Holds the link rows between a position and the objects attached to it; getId and
     * findDeptByPositonId read them, and save and deletePosition delete them.
     */
    @Autowired
    private PositionObjRepository positionOjbRepository;

    @Autowired
    private DeptRepository deptRepository;

    /**
     * Holds PositionUser rows that tie a user to a position, each flagged as main or part-time
     * through isPt.
     */
    @Autowired
    private UserPositionRepository userPositionRepository;

    @Override
    public Position getId(String id) {
        Preconditions.checkNotNull(id);
        PositionRelationDTO prdto = repository.getId(id);
        List<PositionRelationDTO> prdtos = positionOjbRepository.findDeptByPositonId(id);

        // Each linked id goes through OrgTools.suppleId with "D_" and gets a trailing ';', and
        // each name gets one too. After the loop, only the text before the last ';' is kept, so
        // two links X and Y give "X;Y;" and then "X;Y". With no links, the DTO keeps the objectId
        // and objectName the repository returned.
        StringBuilder deptId = new StringBuilder();
        StringBuilder deptName = new StringBuilder();
        if (prdtos != null && !prdtos.isEmpty()) {
            for (PositionRelationDTO positionRelationDTO : prdtos) {
                deptId.append(OrgTools.suppleId("D_", positionRelationDTO.getObjectId()) + ";");
                deptName.append(positionRelationDTO.getObjectName() + ";");
            }
            prdto.setObjectId(deptId.subSequence(0, deptId.lastIndexOf(";")).toString());
            prdto.setObjectName(deptName.subSequence(0, deptName.lastIndexOf(";")).toString());
        }

        return prdto;
    }

    @Override
    public List<PositionRelationDTO> findPositionByTypeIds(List<String> ids) {
        Preconditions.checkNotNull(ids);
        return repository.findPositionByTypeIds(ids);
    }

    @Override
    public List<PositionRelationDTO> findChildPositionsByIds(List<String> ids) {
        Preconditions.checkNotNull(ids);
        return repository.findChildPositionsByIds(ids);
    }

    @Override
    public List<OrgData> findPositionTree() {
        // The adapter is chosen by the current tenant code; its "P" tree is flattened from the
        // root's getChildrenData(true) into one list.
        SelectUser selUser = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
        List<OrgData> allDatas = Lists.newArrayList();

        TreeModel<OrgData> tree = selUser.getOrgTree("P");
        TreeNode<OrgData> node = tree.getRoot();
        allDatas.addAll(node.getChildrenData(true));
        return allDatas;
    }

    @Override
    public List<OrgData> findPositionTreeByType(String categoryId) {
        Preconditions.checkNotNull(categoryId);
        List<String> ids = Lists.newArrayList(categoryId);
        List<PositionRelationDTO> posiNodes = repository.findPositionByTypeIds(ids);
        List<OrgData> posiOrg = Lists.newArrayList();
        // A synthetic root with the ROOT_POSITION code is added first so the flat list has one
        // top. Positions stored under the ROOT_NODE code are re-parented to it here, and save maps
        // ROOT_POSITION back to ROOT_NODE before storing, so the tree-only code is not written.
        OrgData rootNd = new OrgData();
        rootNd.setId(TreeEnum.ROOT_POSITION.getCode());
        rootNd.setName("岗位导航");
        rootNd.setParentId("");
        rootNd.setType(categoryId);
        posiOrg.add(rootNd);
        for (PositionRelationDTO node : posiNodes) {
            OrgData nd = new OrgData();
            nd.setId(node.getId());
            nd.setName(node.getPositionName());
            if (Objects.equal(node.getParentId(), TreeEnum.ROOT_NODE.getCode())) {
                nd.setParentId(TreeEnum.ROOT_POSITION.getCode());
            } else {
                nd.setParentId(node.getParentId());
            }
            nd.setType(categoryId);
            posiOrg.add(nd);
        }
        return posiOrg;
    }

    @Override
    public void save(PositionRelationDTO position) {
        Preconditions.checkNotNull(position);
        // A position created under the synthetic root from findPositionTreeByType is stored under
        // ROOT_NODE instead.
        if (Objects.equal(TreeEnum.ROOT_POSITION.getCode(), position.getParentId())) {
            position.setParentId(TreeEnum.ROOT_NODE.getCode());
        }
        if (position.isNewRecord()) {
            // savePositionObj reads position.getId() for every link row, so it runs only after
            // preInsert has prepared the record; the links are written before the position row
            // itself.
            position.preInsert();
            if (StringUtil.hasValue(position.getObjectId())) {
                savePositionObj(position);
            }
            repository.insert(position);
        } else {
            position.preUpdate();
            repository.update(position);

            // An update replaces the links: all links of this object type for the position are
            // deleted and the current objectId list is re-inserted. An empty objectId therefore
            // leaves the position with no links of that type.
            List<String> positionIds = Lists.newArrayList(position.getId());
            positionOjbRepository.deletePositionObject(position.getObjectType(), positionIds);
            if (StringUtil.hasValue(position.getObjectId())) {
                savePositionObj(position);
            }
        }
        // Unlike the delete event, this one carries only the position type code and no ids.
        OrgEvent orgEvent = new OrgEvent(OrgEnum.TYPE_POSITION.getCode());
        //发布事件通知
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public void deletePosition(List<String> ids) {
        Preconditions.checkNotNull(ids);
        // Removes the links, the position rows and the user assignments for the given ids. It then
        // publishes a DELETE event carrying the ids and the user, department and position codes
        // joined by ';'.
        positionOjbRepository.deletePositionObject(OrgEnum.TYPE_DEPT.getCode(), ids);
        repository.deleteBatchIds(ids);
        userPositionRepository.deleteUserByPosition(ids);
        OrgEvent orgEvent = new OrgEvent(ids, OrgEnum.TYPE_POSITION.getCode(), EventEnum.DELETE.getCode(), OrgEnum.TYPE_USER.getCode() + ";" + OrgEnum.TYPE_DEPT.getCode() + ";" + OrgEnum.TYPE_POSITION.getCode());
        //发布事件通知
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public void savePositionUsers(String oldUserIds, String newUserIds, String positionId) {
        Preconditions.checkNotNull(positionId);
        // Both lists are split on ';' and trimmed. For example, old "u1" and new "u1; u2;" give
        // [u1, u2, ""]: u1 is already linked and "" is empty, so only u2 gets a new row.
        List<String> userIdList = Splitter.on(";").trimResults().splitToList(newUserIds);
        List<String> oldUserIdList = Splitter.on(";").trimResults().splitToList(oldUserIds);
        //主部门已存在工号
        Map<String,PositionUser> map = isExitPositionUser(userIdList);
        for (String userId : userIdList) {
            if (userId == null || userId.isEmpty()) {
                continue;
            }
            if (oldUserIdList.contains(userId)) {
                continue;
            }
            PositionUser pUser = new PositionUser();
            pUser.preInsert();
            pUser.setPositionId(positionId);
            pUser.setUserId(userId);
            pUser.setObjectType("D");
            pUser.setJoinTime(DateUtil.getNow());
            // A user who already holds a main position is linked as part-time, and anyone else as
            // main. The map reflects rows from before this call, so rows inserted in this loop do
            // not change the flag for later users.
            String isPt = map.containsKey(userId)?OrgEnum.PART_TIME_ORG.getCode() : OrgEnum.MAIN_ORG.getCode();
            pUser.setIsPt(isPt);
            userPositionRepository.insert(pUser);
        }
        OrgEvent orgEvent = new OrgEvent(OrgEnum.TYPE_USER.getCode() + ";" + OrgEnum.TYPE_DEPT.getCode() + ";" + OrgEnum.TYPE_POSITION.getCode());
        //发布事件通知
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public void deletePositionUsers(List<String> userPositionIds) {
        Preconditions.checkNotNull(userPositionIds);
        // These are PositionUser row ids, not user ids.
        userPositionRepository.deleteBatchIds(userPositionIds);
        OrgEvent orgEvent = new OrgEvent(OrgEnum.TYPE_USER.getCode() + ";" + OrgEnum.TYPE_POSITION.getCode());
        //发布事件通知
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public List<PositionRelationDTO> findPositions() {
        return repository.positions();
    }

    @Override
    public List<UserObjectDTO> findUsersByPosition() {
        return repository.findUsersByPosition();
    }

    private  void savePositionObj(PositionRelationDTO position) {
        Preconditions.checkNotNull(position);
        //部门主键
        List<String> deptIds = Splitter.on(";").trimResults().splitToList(position.getObjectId());
        for (String deptId : deptIds) {
            PositionObject pObj = new PositionObject();
            pObj.preInsert();
            pObj.setObjectType(position.getObjectType());
            pObj.setObjectId(OrgTools.interceptionId("D_", deptId));
            pObj.setPositionId(position.getId());
            positionOjbRepository.insert(pObj);
        }
    }

    /**
     * Maps each user id to that user's main-organisation PositionUser row. It returns an empty map
     * for empty input or no matches, so the caller needs no null check; if a user has several such
     * rows, the last one returned wins.
     */
    private Map<String,PositionUser> isExitPositionUser(List<String> userIds) {
        Map<String,PositionUser> userMap = Maps.newHashMap();
        if (null == userIds || userIds.isEmpty()) {
            return userMap;
        }
        List<PositionUser> listUsers = userPositionRepository.findMainPositionUsers(userIds,OrgEnum.MAIN_ORG.getCode());
        if (listUsers == null || listUsers.isEmpty()) {
            return userMap;
        }
        for (PositionUser user : listUsers) {
            String userId = user.getUserId();
            userMap.put(userId,user);
        }
        return userMap;
    }


    @Override
    public List<UserModel> findUsersByPositionId(String id) {
        return positionOjbRepository.findUsersByPositionId(id);
    }

    @Override
    public List<UserModel> findUsers(List<Dept> deptList, String positionId) {
        return positionOjbRepository.findUsers(deptList, positionId);
    }
    
    @Override
	public List<DeptModel> findDeptByPositonId(String positionId) {
		// Makes one getDeptInfo call per linked department and copies the matching properties into
		// a new DeptModel, keeping the order of the link query.
		List<DeptModel> prdmList = Lists.newArrayList();
		List<PositionRelationDTO> positionRelationDTO = positionOjbRepository.findDeptByPositonId(positionId);
		for (PositionRelationDTO prd : positionRelationDTO) {
			DeptModel deptModel = new DeptModel(); 
			DeptDTO deptInfo = deptRepository.getDeptInfo(prd.getObjectId());
			BeanUtils.copyProperties(deptInfo, deptModel);
			prdmList.add(deptModel);
		}
		return prdmList;
	}

	@Override
	public List<PositionModel> findPositionsByDeptId(String deptId) {
		return repository.findPositionsByDeptId(deptId);
	}
}
