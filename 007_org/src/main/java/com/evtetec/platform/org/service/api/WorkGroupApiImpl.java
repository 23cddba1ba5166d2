/*
 * Exposes the work-group service through the internal API by turning entities and DTOs into API
 * model objects. Each list method fetches from IWorkGroupService, creates each model and copies
 * same-named properties into it with Spring BeanUtils.copyProperties. Lookup by id copies a single
 * DTO the same way. Lookup by code returns the service's model without copying.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.group.IWorkGroupApi;
import com.evtetec.api.model.UserModel;
import com.evtetec.api.model.WorkGroupModel;
import com.google.common.collect.Lists;
import com.evtetec.platform.org.dto.WorkGroupDTO;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.entity.WorkGroup;
import com.evtetec.platform.org.service.IWorkGroupService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>标题: WorkGroupApiImpl</p>
 * <p>描述: 用户组信息内部接口实现</p>
 */
@Service
public class WorkGroupApiImpl implements IWorkGroupApi {
    
    /**
     * The single data source for every method here; this class holds no other state.
     */
    @Autowired
    private IWorkGroupService workGroupService;
    
    /**
     * 获取全部工作组
     *
     * @return 工作组列表
     */
    @Override
    public List<WorkGroupModel> findGroupList() {
        // Each entity is copied into a new WorkGroupModel, so callers receive API models and never
        // the persistence entities themselves.
        List<WorkGroup> workGroups = workGroupService.findList();
        List<WorkGroupModel> workGroupModels = Lists.newArrayList();
        for (WorkGroup workGroup : workGroups) {
            WorkGroupModel workGroupModel = new WorkGroupModel();
            BeanUtils.copyProperties(workGroup,workGroupModel);
            workGroupModels.add(workGroupModel);
        }
        return workGroupModels;
    }
    
    /**
     * 根据工作组id获取直属用户
     *
     * @param groupId 工作组主键
     * @return 用户组下用户列表
     */
    @Override
    public List<UserModel> findUsersByGroupId(String groupId) {
    	 // Created before the lookup so a group with no direct users yields an empty list rather
    	 // than null.
    	 List<UserModel> userModels = Lists.newArrayList();

    	List<User> users = workGroupService.findUsersByGroupId(groupId);
    	for (User user : users) {
      	  UserModel userModel = new UserModel();
      	  BeanUtils.copyProperties(user, userModel);
      	  userModels.add(userModel);	  
		}
		return userModels;
    }
    
    /**
     * 根据用户组id获取用户组
     *
     * @param groupId 用户组主键
     * @return 用户组
     */
    @Override
    public WorkGroupModel getGroupById(String groupId) {
        WorkGroupDTO workGroupDTO = workGroupService.getWorkGroupInfo(groupId);
        WorkGroupModel workGroupModel = new WorkGroupModel();
        // BeanUtils.copyProperties rejects a null source, so getWorkGroupInfo must return a DTO
        // for the given id.
        BeanUtils.copyProperties(workGroupDTO,workGroupModel);
        return workGroupModel;
    }
    
    /**
     * 根据用户组编码获取用户组
     *
     * @param groupCode 用户组编码
     * @return 用户组
     */
    @Override
    public WorkGroupModel getGroupByCode(String groupCode) {
        // The service already returns a WorkGroupModel, so no copying is done here.
        return workGroupService.getGroupByCode(groupCode);
    }

    /**
     * Same mapping as findUsersByGroupId, but users of all the given groups come from one service
     * call.
     */
    @Override
    public List<UserModel> findUsersByGroupIds(List<String> groupIds)
    {
        List<UserModel> userModels = Lists.newArrayList();

        List<User> userList = workGroupService.findUsersByGroupIds(groupIds);
        for (User user : userList){
            UserModel userModel = new UserModel();
            BeanUtils.copyProperties(user, userModel);
            userModels.add(userModel);
        }
        return userModels;
    }
}
