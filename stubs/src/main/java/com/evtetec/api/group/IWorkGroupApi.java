/*
 * Stand-in for the framework's IWorkGroupApi: the contract that the platform's WorkGroupApiImpl implements.
 */
package com.evtetec.api.group;

import com.evtetec.api.model.UserModel;
import com.evtetec.api.model.WorkGroupModel;

import java.util.List;

public interface IWorkGroupApi {

    List<WorkGroupModel> findGroupList();

    List<UserModel> findUsersByGroupId(String groupId);

    WorkGroupModel getGroupById(String groupId);

    WorkGroupModel getGroupByCode(String groupCode);

    List<UserModel> findUsersByGroupIds(List<String> groupIds);
}
