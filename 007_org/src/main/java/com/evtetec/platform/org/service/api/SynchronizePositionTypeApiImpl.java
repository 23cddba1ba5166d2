/*
 * Sorts a batch of externally supplied position types into rows to insert and rows to update,
 * stores them through the DAO and publishes an OrgEvent, and deletes types together with their
 * descendants. Each row is checked first: a positive getCount result, a row that is its own
 * parent, or a category code shared with another row in the batch drops the row. When the
 * use.system.id setting is on, external ids are translated to local ids through ObjectExtend
 * mappings, which new rows also receive. The instance fields carry one batch's state between the
 * private methods, so calls depend on their order.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.model.PositionTypeSynchronizeModel;
import com.evtetec.api.synchronizeOrg.ISynchronizePositionTypeApi;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dao.ISynchronizePositionTypeApiDao;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.dto.PositionTypeDTO;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.service.IObjectExtendService;
import com.evtetec.platform.org.service.IPositionService;
import com.evtetec.platform.org.service.IPositionTypeService;
import com.evtetec.profile.AppConfig;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.rest.enums.ErrorCode;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PositionTypeApi实现类
 * 
 * 
 */
@Service
public class SynchronizePositionTypeApiImpl implements
		ISynchronizePositionTypeApi {
	/**
	 * External key to local id map loaded from the extend service; read by checkUpdate and
	 * setRelationId, and reloaded at the start of each batch or delete.
	 */
	private Map<String, String> cacheMap = null;
	/**
	 * Current batch, kept so that checkPositionTypeCode can compare each row against every other
	 * row; createTree must set it before any check runs.
	 */
	private List<PositionTypeSynchronizeModel> positionTypeSynchronizeModels = null;
	private TreeModel<PositionTypeSynchronizeModel> positionTypeTree = null;
	/**
	 * Local ids generated for new rows in the current batch, keyed by their external id;
	 * setRelationId merges them into cacheMap.
	 */
	private Map<String, String> tempMap=null;

	@Autowired
	private ISynchronizePositionTypeApiDao synchronizePositionTypeApiDao;
	@Autowired
	private IPositionTypeService positionTypeService;
	@Autowired
	private IPositionService positionService;
	@Autowired
	private IObjectExtendService extendService;

	// synchronized: the batch state sits in the fields above, which one call at a time may use.
	@Override
	public synchronized Integer synchronizePositionType(
			List<PositionTypeSynchronizeModel> positionTypeModels) {
		// Builds a tree from the batch before any row is checked; a failure here rejects the whole
		// batch and nothing is written.
		String result = createTree(positionTypeModels);
		// 判断创建树中是否有 层次关系错误
		if (StringUtil.hasValue(result)) {
			return ErrorCode.SYNCHRONIZEDERROR.getCode();
		}
		boolean useSystemId = AppConfig.getBoolean("configuration",
				"use.system.id");
		Map<String, List<PositionTypeDTO>> datas = Maps.newHashMap();
		List<ObjectExtend> objectExtends = Lists.newArrayList();
		
		// The system-id path also creates ObjectExtend rows mapping each external id to a local
		// id; the other path uses the incoming ids as they are and adds only extattr rows.
		if(useSystemId){
			datas = findChangeInfosOfLargeId(positionTypeModels,objectExtends);
		}else{
			datas = findChangeInfos(positionTypeModels,objectExtends);
		}
		List<PositionTypeDTO> insert = datas.get("insert");
		List<PositionTypeDTO> update = datas.get("update");
		List<String> ids=Lists.newArrayList();
		// Inserts go first so that setRelationId has already merged the new local ids into
		// cacheMap when the updates are resolved.
		insertPositionType(insert,objectExtends);
		
		// Parent ids are gathered after insertPositionType, which can rewrite parentId in
		// setRelationId. The event therefore carries the stored parent ids.
		for(PositionTypeDTO item:insert){
			ids.add(item.getParentId());
		}
		updatePositionType(update,objectExtends);
		OrgEvent orgEvent = new OrgEvent(ids,
				OrgEnum.TYPE_POSITIONTYPE.getCode(),
				EventEnum.INSERT.getCode(),
				OrgEnum.TYPE_USER.getCode());
	
		SpringContextHolder.publishEvent(orgEvent);
		// Rows that fail checkUpdate are in neither list, so for example 5 models giving 3 inserts
		// and 1 update returns SYNCHRONIZEDNOTALL while the 4 valid rows stay stored.
		if(insert.size()+update.size()<positionTypeModels.size()){
			return ErrorCode.SYNCHRONIZEDNOTALL.getCode();
		}
		return 1;
	}

	/**
	 * 同步删除岗位分类方法如果此分类下包含的岗位，若为此分类及其子分类下包含岗位，则该分类及其下分类的删除
	 * 
	 * @param ids
	 * 
	 */
	@Override
	public synchronized void synchronizeDelPositionType(List<String> ids) {
		if(ids==null||ids.isEmpty()){
			return ;
		}
		boolean useSystemId = AppConfig.getBoolean("configuration",
				"use.system.id");
		List<String> realIds = Lists.newArrayList();
		// External ids with no mapping are silently dropped, so deletion only reaches types that
		// the extend service knows.
		if(useSystemId){
		 cacheMap = extendService
				.expandInfoInMap(OrgEnum.TYPE_POSITIONTYPE.getCode());
		for(String id:ids){
			if(cacheMap.containsKey(id)){
				realIds.add(cacheMap.get(id));
			}
		}
		}else{
			// realIds is then the caller's own list, so the child ids that checkParent appends
			// also end up in it.
			realIds = ids;
		}
		// 子分类ID会追加到列表末尾，按下标遍历以便一并处理
		for (int i = 0; i < realIds.size(); i++) {
			// For A with child B and B with child C, the list grows from [A] to [A, B] to [A, B,
			// C], which reaches every descendant.
			realIds = checkParent(realIds.get(i), realIds);
		}
		// 判断对应的岗位分类是都绑定对应的岗位信息
		List<PositionRelationDTO> containPositions = positionService
				.findPositionByTypeIds(realIds);
		// If any listed type or one of its child types still has positions, nothing at all is
		// deleted.
		if (containPositions != null && !containPositions.isEmpty()) {
			return;
		}
		synchronizePositionTypeApiDao.deletePositionType(realIds);
	}

	/**
	 * 将传入的岗位分类的放入树中,并且检查树中节点的父子关系
	 * 
	 * @param positionTypeModels
	 * @return
	 */
	private String createTree(
			List<PositionTypeSynchronizeModel> positionTypeModels) {
		// Stored in a field because checkPositionTypeCode reads it later, while rows are checked.
		positionTypeSynchronizeModels = positionTypeModels;
		try {
			positionTypeTree = new TreeModel<PositionTypeSynchronizeModel>()
					.creat(positionTypeModels);
		} catch (RuntimeException e) {
			return ErrorCode.SYNCHRONIZEDERROR.getMessage();
		}
		return null;
	}

	private Map<String, List<PositionTypeDTO>> findChangeInfosOfLargeId(
			List<PositionTypeSynchronizeModel> positionTypeModels,
			List<ObjectExtend> objectExtends) {
		Map<String, List<PositionTypeDTO>> changeInfos = Maps.newHashMap();
		List<PositionTypeDTO> insertPositionTypes = Lists.newArrayList();
		List<PositionTypeDTO> updatePositionTypes = Lists.newArrayList();
		// True means the current row goes down the insert branch; each row resets it to false, and
		// the next row sets it back to true before its lookup.
		boolean flag = false;
		cacheMap = extendService
				.expandInfoInMap(OrgEnum.TYPE_POSITIONTYPE.getCode());
		tempMap = Maps.newHashMap();
		// With an empty map no external id can match, so every row becomes an insert candidate.
		if (cacheMap == null || cacheMap.isEmpty()) {
			flag = true;
		}
		for (PositionTypeSynchronizeModel ptsModel : positionTypeModels) {
			if (!flag) {
				flag = true;
				// Known external key: the row is an update candidate, and the mapping row points
				// the external key at the existing local id.
				if (cacheMap.containsKey(ptsModel.getId())) {
					PositionTypeDTO ptDTO = new PositionTypeDTO();
					BeanUtils.copyProperties(ptsModel, ptDTO);
					if (checkUpdate(ptDTO)) {
						updatePositionTypes.add(ptDTO);
						ObjectExtend objectExtend = new ObjectExtend();
						objectExtend.setId(Access.getUUID());
						objectExtend.setObjectKey(ptsModel.getId());
						objectExtend.setObjectId(cacheMap.get(ptsModel.getId()));
						objectExtend.setObjectType(OrgEnum.TYPE_POSITIONTYPE
								.getCode());
						objectExtend.setObjectValue(" ");
						objectExtends.add(objectExtend);
						// 查找外挂的数据
						findExtattrElements(ptsModel,
								cacheMap.get(ptsModel.getId()), objectExtends);
					}
					// Set even when checkUpdate fails, so a known key never falls through to the
					// insert branch.
					flag = false;
				}

			}
			if (flag) {
				PositionTypeDTO ptDTO = new PositionTypeDTO();
				BeanUtils.copyProperties(ptsModel, ptDTO);
				ptDTO.setIsNewRecord(true);
				if (checkUpdate(ptDTO)) {
					// A blank incoming id is replaced with a UUID so that tempMap and
					// setRelationId have a key to work with.
					if(!StringUtil.hasValue(ptDTO.getId()))
						ptDTO.setId(Access.getUUID());
					// The local id is separate from the DTO id; setRelationId later puts it on the
					// DTO by looking it up in tempMap.
					String id=Access.getUUID();
					tempMap.put(ptDTO.getId(),id);
					ptDTO.setCreated(DateUtil.getNow());
					ObjectExtend objectExtend = new ObjectExtend();
					objectExtend.setId(Access.getUUID());
					objectExtend.setObjectKey(ptsModel.getId());
					objectExtend.setObjectId(id);
					objectExtend.setObjectType(OrgEnum.TYPE_POSITIONTYPE
							.getCode());
					objectExtend.setObjectValue(" ");
					objectExtends.add(objectExtend);
					// 查找外挂的数据
					findExtattrElements(ptsModel, id, objectExtends);
					insertPositionTypes.add(ptDTO);
				}
				flag = false;
			}
		}
		changeInfos.put("insert", insertPositionTypes);
		changeInfos.put("update", updatePositionTypes);
		return changeInfos;
	}

	/**
	 * 对岗位分类进行校验
	 * 
	 * @param positionTypeDTO
	 * @return
	 */
	private boolean checkUpdate(PositionTypeDTO positionTypeDTO) {
		// Checks run in order: a positive count, self-parenting, then a duplicate category code in
		// the batch; the first failure returns false and the caller drops the row.
		String id = positionTypeDTO.getId();
		boolean useSystemId = AppConfig.getBoolean("configuration","use.system.id");
		if (useSystemId) {
			// The count query runs against the local id; for a key not yet in cacheMap this sets
			// the id to null.
			positionTypeDTO.setId(cacheMap.get(positionTypeDTO.getId()));
		}
		// 判断是本地ID数据库中是否有相同ID
		if (positionTypeService.getCount(positionTypeDTO) > 0) {
			// The early return leaves the swapped id on the DTO, which is harmless only because a
			// rejected row is discarded.
			return false;
		}
		// Restores the incoming id, so the remaining checks compare external ids with each other.
		positionTypeDTO.setId(id);
		// 当数据库中没有相同ID时则判断是该岗位分类的父节点是否和该节点相同
		if (StringUtil.hasValue(positionTypeDTO.getId())
				&& positionTypeDTO.getId().equals(positionTypeDTO.getParentId())) {
			return false;
		}
		// 当数据库中没有相同ID时和该岗位分类的父节点和自己父节点不相同时则判断是该岗位分类编码是否相同
		if (!checkPositionTypeCode(positionTypeDTO)) {
			return false;
		}
		return true;
	}

	/**
	 * 将该岗位分类的子分类ID加入待删除列表
	 * 
	 * @param id
	 * @param realIds
	 * @return
	 */
	private List<String> checkParent(String id, List<String> realIds) {
		// The whole stored type tree is loaded again on each call, and only the direct children of
		// id are appended; the caller's index loop reaches deeper levels.
		List<OrgData> list = positionTypeService.findPositionTypeTree();
		TreeModel<OrgData> positionTypeTree = new TreeModel<OrgData>()
				.creat(list);
		TreeNode<OrgData> currNode = positionTypeTree.getNode(id);
		// An id that is not in the stored tree adds nothing, and the list is returned unchanged.
		if (currNode != null) {
			List<TreeNode<OrgData>> subNodes = currNode.getChildren();
			for (TreeNode<OrgData> tn : subNodes) {
				realIds.add((tn.getData()).getId());
			}
		}
		return realIds;
	}

	/**
	 * 判断传入的岗位分类中是否有其他分类使用相同的分类编码
	 * 
	 * @param positionTypeDTO
	 * @return
	 */
	private Boolean checkPositionTypeCode(PositionTypeDTO positionTypeDTO) {
		boolean flag = true;
		// Objects.equal accepts nulls, so two rows with different ids and no category code count
		// as sharing a code; with rows {A, X} and {B, X} both A and B fail.
		for (PositionTypeSynchronizeModel dsm : positionTypeSynchronizeModels) {
			if (!Objects.equal(dsm.getId(), positionTypeDTO.getId())
					&& Objects.equal(dsm.getCategoryCode(),
							positionTypeDTO.getCategoryCode())) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 判断是否有外挂的数据
	 * 
	 * @param positionTypeModel
	 * @param id
	 * @param objectExtends
	 */
	private void findExtattrElements(
			PositionTypeSynchronizeModel positionTypeModel, String id,
			List<ObjectExtend> objectExtends) {
		// Each extattr entry becomes one ObjectExtend row attached to id; a row without extattr
		// adds nothing.
		Map<String, String> otherMap = positionTypeModel.getExtattr();
		if (otherMap == null || otherMap.isEmpty()) {
			return;
		}
		for (Map.Entry<String, String> entry : otherMap.entrySet()) {
			ObjectExtend objectExtend = new ObjectExtend();
			objectExtend.setId(Access.getUUID());
			objectExtend.setObjectKey(entry.getKey());
			objectExtend.setObjectId(id);
			objectExtend.setObjectType(OrgEnum.TYPE_POSITIONTYPE.getCode());
			objectExtend.setObjectValue(entry.getValue());
			objectExtends.add(objectExtend);
		}
	}

	/**
	 * 对传入的数据进行分类包括添加以及修改
	 * 
	 * @param positionTypeModels
	 * @return
	 */
	private Map<String, List<PositionTypeDTO>> findChangeInfos(
			List<PositionTypeSynchronizeModel> positionTypeModels,
			List<ObjectExtend> objectExtends) {
		Map<String, List<PositionTypeDTO>> changeInfos = Maps.newHashMap();
		List<PositionTypeDTO> insertPositionTypes = Lists.newArrayList();
		List<PositionTypeDTO> updatePositionTypes = Lists.newArrayList();
		// In this mode a row counts as existing when its incoming id is a node in the stored type
		// tree.
		List<OrgData> list = positionTypeService.findPositionTypeTree();
		TreeModel<OrgData> typeTree = new TreeModel<OrgData>().creat(list);
		for (PositionTypeSynchronizeModel ptModel : positionTypeModels) {
			if (typeTree.getNode(ptModel.getId()) != null) {
				PositionTypeDTO ptDTO = new PositionTypeDTO();
				BeanUtils.copyProperties(ptModel, ptDTO);
				if (checkUpdate(ptDTO)) {
					// 查找外挂的数据
					findExtattrElements(ptModel, ptModel.getId(), objectExtends);
					updatePositionTypes.add(ptDTO);
				}
			} else {
				PositionTypeDTO ptDTO = new PositionTypeDTO();
				BeanUtils.copyProperties(ptModel, ptDTO);
				ptDTO.setIsNewRecord(true);
				if (checkUpdate(ptDTO)) {
					// A blank id gets a UUID before the extattr rows are attached, so they point
					// at the stored id.
					if(!StringUtil.hasValue(ptDTO.getId()))
					ptDTO.setId(Access.getUUID());
					ptDTO.setCreated(DateUtil.getNow());
					// 查找外挂的数据
					findExtattrElements(ptModel, ptDTO.getId(), objectExtends);
					insertPositionTypes.add(ptDTO);
				}
			}
		}
		changeInfos.put("insert", insertPositionTypes);
		changeInfos.put("update", updatePositionTypes);
		return changeInfos;
	}
	/**
	 * Rewrites ids and parent ids from external to local, in place, on the same DTOs that the
	 * caller reads afterwards.
	 */
	private void setRelationId(List<PositionTypeDTO> pts ){
		if(pts!=null&&!pts.isEmpty()){
			// Merging tempMap lets a new child point at a parent created in the same batch: a
			// parent P mapped to L1 in tempMap turns a child's parentId P into L1.
			cacheMap.putAll(tempMap);
			for(PositionTypeDTO positionType:pts){
				// 关联ID 替换
				String id = cacheMap.get(positionType.getId());
				String pId = cacheMap.get(positionType.getParentId());
				if (StringUtil.hasValue(id)) {
					positionType.setId(id);
				}
				
				// A parent id with no mapping, or one that maps to the root code, becomes the root
				// code, so such a row is stored at the top level.
				if (StringUtil.hasValue(pId)&&!Objects.equal(TreeEnum.ROOT_NODE.getCode(), pId)) {
					positionType.setParentId(pId);
				} else {
					positionType.setParentId(TreeEnum.ROOT_NODE.getCode());
				}
			}
		}
	}
	/**
	 * 插入 岗位分类
	 * 
	 * @param positionTypes
	 * @param objectExtends
	 */
	private void insertPositionType(List<PositionTypeDTO> positionTypes,
			List<ObjectExtend> objectExtends) {
		if (positionTypes != null && !positionTypes.isEmpty()) {
			boolean useSystemId = AppConfig.getBoolean("configuration",
					"use.system.id");
			if (useSystemId) {
				setRelationId(positionTypes);
			}
			// The whole shared objectExtends list is passed, including the rows built for update
			// candidates; nothing is passed when there are no inserts.
			synchronizePositionTypeApiDao.insertPositionTypeList(positionTypes,
					objectExtends);
		}
	}

	/**
	 * 更新岗位分类
	 * 
	 * @param positionTypes
	 * @param objectExtends
	 */
	private void updatePositionType(List<PositionTypeDTO> positionTypes,
			List<ObjectExtend> objectExtends) {
		if (positionTypes != null && !positionTypes.isEmpty()) {
			boolean useSystemId = AppConfig.getBoolean("configuration","use.system.id");
			if (useSystemId){
				setRelationId(positionTypes);
			}
			// The same objectExtends list is passed here again, after the insert call.
			synchronizePositionTypeApiDao.updatePositionTypeList(positionTypes,
					objectExtends);
		}
	}

	@Override
	public List<Map<String, String>> findPositionType(){
		// Delegates to the DAO without any id translation.
		return synchronizePositionTypeApiDao.findPositionType();
	}
}
