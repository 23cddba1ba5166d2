/*
 * Synchronizes users from an external source: a batch is split into inserts and updates by looking
 * up the existing user ObjectExtend keys, and saved through the DAO. When the use.system.id
 * setting is on, user ids and the dept, position and group references are translated to local ids
 * first. Each batch add ends by publishing an OrgEvent for the inserted user ids. Logoff and
 * restore change user status; the remaining lookups delegate to the DAO.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.model.UserSynchronizeModel;
import com.evtetec.api.synchronizeOrg.ISynchronizeUserApi;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dao.ISynchronizeUserApiDao;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.repository.ObjectExtendRepository;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 同步人员接口实现类
 * 
 */
@Service
public class SynchronizeUserApiImpl implements ISynchronizeUserApi {
	@Autowired
	private ObjectExtendRepository expandInfoRepository;
	@Autowired
	private ISynchronizeUserApiDao synchronizeUserApiDao;

	/**
	 * "参数说明 " userModels：业务数据 operationFlag：操作
	 */
	@Override
	public void synchronizeAddUser(List<UserSynchronizeModel> userModels,
			int operationFlag) {
		if (userModels == null || userModels.isEmpty()) {
			return;
		}
		List<ObjectExtend> userObjects = expandInfoRepository
				.findExpandInfo(OrgEnum.TYPE_USER.getCode());
		// Maps each external user key to a local user id; convertMap never returns null.
		Map<String, String> objectMap = convertMap(userObjects);
		List<UserSynchronizeModel> insert = Lists.newArrayList();
		List<UserSynchronizeModel> update = Lists.newArrayList();
		List<String> ids=Lists.newArrayList();
		for (UserSynchronizeModel user : userModels) {
			String userId = user.getId();
			if (objectMap != null && !objectMap.isEmpty()
					&& objectMap.containsKey(user.getId())) {
				// Update rows keep their external ids and org references here;
				// synchronizeUpdateUser translates them itself.
				update.add(user);
			} else {
				// Only a blank id is replaced; any other unknown id is kept as the new user's id.
				if(!StringUtil.hasValue(userId))
					user.setId(Access.getUUID());
				insert.add(user);
			}
		}
		if (null != insert && !insert.isEmpty()) {
			boolean useSystemId = AppConfig.getBoolean("configuration",
					"use.system.id");
			if (useSystemId) {
				// Runs before saveUser so that the stored users carry local dept, position and
				// group ids.
				assemblyUserOrg(insert);
			}
			synchronizeUserApiDao.saveUser(insert, 0);
			// Read after saveUser, which gives the users system ids when use.system.id is on.
			for (UserSynchronizeModel user : insert) {
				ids.add(user.getId());
			}
		}
		if (null != update && !update.isEmpty()) {
			synchronizeUpdateUser(update);
		}
		// Published even when nothing was inserted, in which case the event carries an empty id
		// list.
		OrgEvent orgEvent = new OrgEvent(ids,
				OrgEnum.TYPE_USER.getCode(), EventEnum.INSERT.getCode(),
				OrgEnum.TYPE_USER.getCode());
	
		SpringContextHolder.publishEvent(orgEvent);
	}

	@Override
	public List<Map<String, String>> findAllUser() {
		return synchronizeUserApiDao.findAllUser();
	}

	@Override
	public List<Map<String, String>> findUserByDept(String param) {
		return synchronizeUserApiDao.findUserByDeptId(param);
	}

	@Override
	public List<Map<String, String>> findUserByPosion(String param) {
		return synchronizeUserApiDao.findUserByPosion(param);
	}

	@Override
	public Map<String, String> getId(String param) {
		return synchronizeUserApiDao.getId(param);
	}

	/**
	 * 组装每个人员对应的部门/岗位/工作组ID
	 * 
	 * @param userModels
	 */
	private void assemblyUserOrg(List<UserSynchronizeModel> userModels) {
		// Each reference type has its own mapping; references with no mapping are dropped, and a
		// field with none left becomes null.
		Map<String, String> deptObjects = convertMap(expandInfoRepository
				.findExpandInfo(OrgEnum.TYPE_DEPT.getCode()));
		Map<String, String> postObjects = convertMap(expandInfoRepository
				.findExpandInfo(OrgEnum.TYPE_POSITION.getCode()));
		Map<String, String> groupObjects = convertMap(expandInfoRepository
				.findExpandInfo(OrgEnum.TYPE_GROUP.getCode()));
		for (UserSynchronizeModel userModel : userModels) {
			userModel.setDeptId(assemblyId(deptObjects, userModel.getDeptId()));
			userModel.setWorkPost(assemblyId(postObjects,
					userModel.getWorkPost()));
			userModel
					.setGroupId(assemblyId(groupObjects, userModel.getGroupId()));
		}
	}

	private String assemblyId(Map<String, String> orgMap, String ids) {
		if (null == orgMap || orgMap.isEmpty() || null == ids)
			return null;
		// Splits on ";" and trims, so "d1; d2" with only d1 mapped to L1 gives "L1", and with
		// neither mapped gives null.
		List<String> idList = Splitter.on(";").trimResults().splitToList(ids);
		List<String> localIds = Lists.newArrayList();
		for (String id : idList) {
			if (orgMap.containsKey(id)) {
				localIds.add(orgMap.get(id));
			}
		}
		return (null != localIds && !localIds.isEmpty()) ? StringUtils.join(localIds,
				";") : null;
	}

	@Override
	public void synchronizeUpdateUser(List<UserSynchronizeModel> userModels) {
		if (userModels == null || userModels.isEmpty()) {
			return ;
		}
		boolean useSystemId = AppConfig.getBoolean("configuration", "use.system.id");
		if (useSystemId) {
			// User ids are translated before the org references; a user with no mapping ends up
			// with a null id.
			assemblyUserId(userModels);
			assemblyUserOrg(userModels);
		}
		// removeUsers runs before saveUser, and the save uses flag 1 where the add path uses 0.
		synchronizeUserApiDao.removeUsers(userModels);
		synchronizeUserApiDao.saveUser(userModels, 1);
	}

	private void assemblyUserId(List<UserSynchronizeModel> userModels) {

		List<ObjectExtend> userObjects = expandInfoRepository
				.findExpandInfo(OrgEnum.TYPE_USER.getCode());
		Map<String, String> objectMap = convertMap(userObjects);

		for (UserSynchronizeModel userModel : userModels) {
			String id = userModel.getId();
			userModel.setId(objectMap.get(id));
		}
	}

	private Map<String, String> convertMap(List<ObjectExtend> objectExtends) {
		Map<String, String> map = Maps.newHashMap();
		if (null != objectExtends && !objectExtends.isEmpty()) {
			for (ObjectExtend object : objectExtends) {
				// If two rows share an objectKey, the later one wins.
				map.put(object.getObjectKey(), object.getObjectId());
			}
		}
		return map;
	}



	@Override
	public void synchronizeLogoffUser(List<String> ids) {
		boolean useSystemId = AppConfig.getBoolean("configuration", "use.system.id");
		if (useSystemId) {
			// In system-id mode the ids passed on are those returned by the repository for the
			// given external keys.
			ids = expandInfoRepository.findObjectIdByTypeAndObjectKey(ids,
					OrgEnum.TYPE_USER.getCode());
		}
		synchronizeUserApiDao.changeUserStatus(ids, SystemEnum.USER_STATUS_DELETE.getCode());
	}

	@Override
	public void synchronizeRestoreUser(List<String> ids) {
		boolean useSystemId = AppConfig.getBoolean("configuration", "use.system.id");
		if (useSystemId) {
			ids = expandInfoRepository.findObjectIdByTypeAndObjectKey(ids,
					OrgEnum.TYPE_USER.getCode());
		}
		synchronizeUserApiDao.changeUserStatus(ids, SystemEnum.ACTIVE.getCode());
	}

	@Override
	public List<Map<String, String>> findUserByIds(List<String> ids) {
		// A null or empty list returns an empty list without calling the DAO.
		if (ids != null && !ids.isEmpty()) {
			return synchronizeUserApiDao.findUserByIds(ids);
		}
		return Collections.emptyList();
	}

}
