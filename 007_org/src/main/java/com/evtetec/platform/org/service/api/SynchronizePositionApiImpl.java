/*
 * Synchronizes positions from an outside source into the platform's position store. A batch is
 * built into a tree as a validity check, split into inserts and updates, filtered against existing
 * records and duplicate position codes, then written through the DAO with extension records. When
 * the use.system.id setting is on, outside ids are mapped to internal ids through object-extend
 * mappings, and references are rewritten before writing; otherwise the given ids are stored as
 * they are. Batch state lives in instance fields that createTree and findChangeInfosOfLargeId fill
 * and that checkPositionCode and setRelationId read later, so the steps must run in the order
 * synchronizePosition calls them.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.model.PositionSynchronizeModel;
import com.evtetec.api.role.IRoleApi;
import com.evtetec.api.synchronizeOrg.ISynchronizePositionApi;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dao.ISynchronizePositionApiDao;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.service.IObjectExtendService;
import com.evtetec.platform.org.service.IPositionService;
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

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SynchronizePositionApiImpl implements ISynchronizePositionApi {

    /**
     * Maps outside position ids to internal ids; setRelationId later adds the department and
     * position-type mappings to it.
     */
    private Map<String, String> cacheMap = null;
    
    private List<PositionSynchronizeModel> positionSynchronizeModels = null;
    
    /**
     * Holds the tree built by createTree; a failure while building it is what rejects a batch.
     */
    private TreeModel<PositionSynchronizeModel> positionTree = null;
	
	/**
	 * Maps the outside id of each position inserted in this batch to its new UUID, so parents
	 * inserted in the same batch can be resolved.
	 */
	private Map<String, String> tempMap = null;
	
	@Autowired
    private IPositionService positionService;
	
	@Autowired
    private IRoleApi roleApi;
	
	@Autowired
    private ISynchronizePositionApiDao synchronizePositionApiDao;
	
	@Autowired
    private IObjectExtendService objectExtendService;

	// synchronized: the batch state sits in the fields above, which one call at a time may use.
	@Override
	public synchronized Integer synchronizePosition(List<PositionSynchronizeModel> positionModels) {
		String result = createTree(positionModels);
		if(StringUtil.hasValue(result)){
			return ErrorCode.SYNCHRONIZEDERROR.getCode();
		}
		boolean useSystemId = AppConfig.getBoolean("configuration","use.system.id");
		Map<String, List<PositionRelationDTO>> datas = Maps.newHashMap();
		List<ObjectExtend> objectExtends = Lists.newArrayList();
		if(useSystemId){
			datas = findChangeInfosOfLargeId(positionModels, objectExtends);
		} else {
			datas = findChangeInfos(positionModels, objectExtends);
		}
		// Both finders always put both keys, so these lists are never null here.
		List<PositionRelationDTO> insert = datas.get("insert");
		List<PositionRelationDTO> update = datas.get("update");
		List<String> ids = Lists.newArrayList();
		insertPosition(insert, objectExtends);
		// Parent ids are read after insertPosition runs, so they are the ones setRelationId assigns.
		for (PositionRelationDTO item : insert) {
			ids.add(item.getParentId());
		}
		updatePosition(update, objectExtends);
		// The event is published even when nothing was inserted, in which case ids is empty.
		OrgEvent orgEvent = new OrgEvent(ids, OrgEnum.TYPE_POSITION.getCode(), EventEnum.INSERT.getCode(),OrgEnum.TYPE_USER.getCode());
        SpringContextHolder.publishEvent(orgEvent);
        // Models rejected by checkUpdate are in neither list, so the sum falls short: 5 models
        // with 1 rejected gives 4 < 5 and this partial-result code.
        if(insert.size()+update.size() < positionModels.size()){
        	return ErrorCode.SYNCHRONIZEDNOTALL.getCode();
        }
		return 1;
	}

	@Override
	public synchronized void synchronizeDelPosition(List<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return;
		}
		boolean useSystemId = AppConfig.getBoolean("configuration","use.system.id");
		List<String> realIds = Lists.newArrayList();
		if(useSystemId){
			// With mapped ids, any id that has no mapping is dropped without notice.
			cacheMap = objectExtendService.expandInfoInMap(OrgEnum.TYPE_POSITION.getCode());
			for (String id : ids) {
				if (cacheMap.containsKey(id)) {
					realIds.add(cacheMap.get(id));
				}
			}
		} else {
			realIds = ids;
		}
		SelectUser selUser = ThirdAdapterFactory.instanse(TenantUtil.getTenantCode()).getSelectUser();
		TreeModel<OrgData> tree = selUser.getOrgTree("P");
		List<String> resultId = Lists.newArrayList();
		// Ids that have no node in the org tree add nothing, and neither do nodes with no children
		// data.
		for (String id : realIds) {
			TreeNode<OrgData> node = tree.getNode(new TreeEntity(id));
			if (node != null) {
				List<OrgData> childrenData = node.getChildrenData(true);
				if (childrenData == null || childrenData.isEmpty()) {
					continue;
				}
				for (OrgData orgData : childrenData) {
					resultId.add(orgData.getId());
				}
			}
		}
		// If the role check refuses the collected ids, nothing is deleted.
		if (!roleApi.checkDelRoleUser(resultId)) {
			return;
		}
		synchronizePositionApiDao.deletePosition(resultId);
	}

    @Override
    public List<Map<String, String>> findAllPosition() {
        return synchronizePositionApiDao.findAllPosition();
    }

    @Override
    public List<Map<String, String>> findPositionByType(String searchParam) {
        return synchronizePositionApiDao.findPositionByType(searchParam);
    }
    
    /**
     * Stores the batch in a field because checkPositionCode reads it later, so this must run
     * before any checkUpdate call. Any RuntimeException while building the tree rejects the whole
     * batch.
     */
    private String createTree(List<PositionSynchronizeModel> positionModels){
		positionSynchronizeModels = positionModels;
		try {
			positionTree = new TreeModel<PositionSynchronizeModel>().creat(positionModels);
			return null;
		} catch (RuntimeException e) {
			return ErrorCode.SYNCHRONIZEDERROR.getMessage();
		}
	}
	
	private Map<String, List<PositionRelationDTO>> findChangeInfosOfLargeId(
			List<PositionSynchronizeModel> positionModels,
			List<ObjectExtend> objectExtends) {
		Map<String, List<PositionRelationDTO>> changeInfos = Maps.newHashMap();
		List<PositionRelationDTO> insertPositions = Lists.newArrayList();
		List<PositionRelationDTO> updatePositions = Lists.newArrayList();
		boolean flag = false;
		// An empty mapping sends every model down the insert path below.
		cacheMap = objectExtendService.expandInfoInMap(OrgEnum.TYPE_POSITION.getCode());
		tempMap = Maps.newHashMap();
		if(cacheMap==null||cacheMap.isEmpty()){
			flag = true;
		}
		// The flag picks one path per model: a model whose outside id is in cacheMap goes to
		// update and resets the flag, and any other model leaves the flag set and falls through to
		// the insert block.
		for (PositionSynchronizeModel pModel : positionModels) {
			if (!flag) {
				flag = true;
				if(cacheMap.containsKey(pModel.getId())){
					PositionRelationDTO prDTO = new PositionRelationDTO();
					BeanUtils.copyProperties(pModel, prDTO);
					// checkUpdate must run while the DTO still carries the outside id, because
					// checkPositionCode matches it against the batch models' ids to skip the
					// position itself.
					if (checkUpdate(prDTO)) {
						prDTO.setObjectType("D");
						prDTO.setId(cacheMap.get(pModel.getId()));
						updatePositions.add(prDTO);
						ObjectExtend objectExtend = new ObjectExtend();
						objectExtend.setId(Access.getUUID());
						// The key is the outside id and the object id is the internal id, which
						// records the mapping read back by expandInfoInMap.
						objectExtend.setObjectKey(pModel.getId());
						objectExtend.setObjectId(cacheMap.get(pModel.getId()));
						objectExtend.setObjectType(OrgEnum.TYPE_POSITION.getCode());
						objectExtend.setObjectValue(" ");
						objectExtends.add(objectExtend);
						findExtattrElements(pModel, cacheMap.get(pModel.getId()), objectExtends);
					}
					flag = false;
				}
			} if(flag){
				PositionRelationDTO prDTO = new PositionRelationDTO();
				BeanUtils.copyProperties(pModel, prDTO);
				if (checkUpdate(prDTO)) {
					String id = Access.getUUID();
					// The new id is recorded so that setRelationId can point children from this
					// batch at this parent.
					tempMap.put(prDTO.getId(), id);
					prDTO.setId(id);
					prDTO.setObjectType("D");
					prDTO.setCreated(DateUtil.getNow());
					ObjectExtend objectExtend = new ObjectExtend();
					objectExtend.setId(Access.getUUID());
					objectExtend.setObjectKey(pModel.getId());
					objectExtend.setObjectId(id);
					objectExtend.setObjectType(OrgEnum.TYPE_POSITION.getCode());
					objectExtend.setObjectValue(" ");
					objectExtends.add(objectExtend);
					findExtattrElements(pModel, id, objectExtends);
					insertPositions.add(prDTO);
				}
				flag = false;
			}
		}
		changeInfos.put("insert", insertPositions);
		changeInfos.put("update", updatePositions);
		return changeInfos;
	}

	/**
	 * Used when use.system.id is off, so ids are kept as given, and existence is decided by the
	 * org tree from the tenant's SelectUser.
	 */
	private Map<String, List<PositionRelationDTO>> findChangeInfos(
			List<PositionSynchronizeModel> positionModels,
			List<ObjectExtend> objectExtends) {
		Map<String, List<PositionRelationDTO>> changeInfos = Maps.newHashMap();
		List<PositionRelationDTO> insertPositions = Lists.newArrayList();
		List<PositionRelationDTO> updatePositions = Lists.newArrayList();
		SelectUser selUser = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
		TreeModel<OrgData> hzTree = selUser.getOrgTree("P");
		for (PositionSynchronizeModel ptModel : positionModels) {
			if (hzTree.isExist(ptModel)) {
				PositionRelationDTO ptDTO = new PositionRelationDTO();
				BeanUtils.copyProperties(ptModel, ptDTO);
				if (checkUpdate(ptDTO)) {
					findExtattrElements(ptModel, ptModel.getId(), objectExtends);
					ptDTO.setObjectType("D");
					updatePositions.add(ptDTO);
				}
			} else {
				PositionRelationDTO ptDTO = new PositionRelationDTO();
				BeanUtils.copyProperties(ptModel, ptDTO);
				// Only this path marks the DTO as a new record.
				ptDTO.setIsNewRecord(true);
				if (checkUpdate(ptDTO)) {
					ptDTO.setObjectType("D");
					ptDTO.setCreated(DateUtil.getNow());
					findExtattrElements(ptModel, ptModel.getId(), objectExtends);
					insertPositions.add(ptDTO);
				}
			}
		}
		changeInfos.put("insert", insertPositions);
		changeInfos.put("update", updatePositions);
		return changeInfos;
	}
	
	/**
	 * Rejects a position when positionService.getCount returns a positive count or when another
	 * model in the batch uses its position code.
	 */
	private boolean checkUpdate(PositionRelationDTO positionDTO) {
		if (positionService.getCount(positionDTO) > 0) {
			return false;
		}
		if (!checkPositionCode(positionDTO)) {
			return false;
		}
		return true;
	}
	
	private Boolean checkPositionCode(PositionRelationDTO positionDTO) {
		boolean flag = true;
		// Compares against the whole stored batch, not only the accepted models. For example, if A
		// and B both have code X, each sees the other and both are rejected. Objects.equal treats
		// two null codes as equal, so two models without a code also reject each other.
		for (PositionSynchronizeModel dsm : positionSynchronizeModels) {
			if (Objects.equal(dsm.getId(), positionDTO.getId())) {
				continue;
			}
			if (Objects.equal(dsm.getPositionCode(), positionDTO.getPositionCode())) {
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Adds one extension record per extattr entry, keyed by the attribute name and tied to the
	 * given id; a null or empty map adds nothing.
	 */
	private void findExtattrElements(PositionSynchronizeModel positionModel, String id, List<ObjectExtend> objectExtends) {
		Map<String, String> otherMap = positionModel.getExtattr();
		if(otherMap != null && !otherMap.isEmpty()){
			for(Map.Entry<String, String> entry : otherMap.entrySet()){
				ObjectExtend objectExtend = new ObjectExtend();
				objectExtend.setId(Access.getUUID());
				objectExtend.setObjectKey(entry.getKey());
				objectExtend.setObjectId(id);
				objectExtend.setObjectType(OrgEnum.TYPE_POSITION.getCode());
				objectExtend.setObjectValue(entry.getValue());
				objectExtends.add(objectExtend);
			}
		}
	}
	
	private void setRelationId(List<PositionRelationDTO> positions) {
		if (positions == null || positions.isEmpty()) {
			return;
		}
		// tempMap is added last, so its new ids win over any earlier entry with the same key.
		cacheMap.putAll(objectExtendService.expandInfoInMap(OrgEnum.TYPE_DEPT.getCode()));
		cacheMap.putAll(objectExtendService.expandInfoInMap(OrgEnum.TYPE_POSITIONTYPE.getCode()));
		cacheMap.putAll(tempMap);
		for (PositionRelationDTO position : positions) {
			// Each reference is looked up as an outside id. For example, a parentId of ext-7 that
			// tempMap maps to u-1 becomes u-1, and an unmapped parentId becomes the root node
			// code.
			String newObjectId = cacheMap.get(position.getObjectId());
			String newptId = cacheMap.get(position.getPositionTypeId());
			String newPId = cacheMap.get(position.getParentId());
			// Unlike the type and parent, an objectId with no mapping keeps its current value
			// instead of falling back to the root code.
			if (StringUtil.hasValue(newObjectId)
					&& !Objects.equal(TreeEnum.ROOT_NODE.getCode(), newObjectId)) {
				position.setObjectId(newObjectId);
			} 
			
			if (StringUtil.hasValue(newptId)
					&& !Objects.equal(TreeEnum.ROOT_NODE.getCode(), newptId)) {
				position.setPositionTypeId(newptId);
			} else {
				position.setPositionTypeId(TreeEnum.ROOT_NODE.getCode());
			}
			
			if (StringUtil.hasValue(newPId)
					&& !Objects.equal(TreeEnum.ROOT_NODE.getCode(), newPId)) {
				position.setParentId(newPId);
			} else {
				position.setParentId(TreeEnum.ROOT_NODE.getCode());
			}
			
		}
	}
	
	private void insertPosition(List<PositionRelationDTO> positions, List<ObjectExtend> objectExtends) {
		if (positions == null || positions.isEmpty()) {
			return;
		}
		boolean useSystemId = AppConfig.getBoolean("configuration","use.system.id");
		if(useSystemId){
			setRelationId(positions);
		}
		// objectExtends holds the records for both inserted and updated positions, and the same
		// list is passed here and to updatePositionList.
		synchronizePositionApiDao.insertPositionList(positions, objectExtends);
	}

	private void updatePosition(List<PositionRelationDTO> positions, List<ObjectExtend> objectExtends) {
		if (positions == null || positions.isEmpty()) {
			return;
		}
		boolean useSystemId = AppConfig.getBoolean("configuration","use.system.id");
		if(useSystemId){
			setRelationId(positions);
		}
		synchronizePositionApiDao.updatePositionList(positions, objectExtends);
	}

}
