/*
 * Manages work groups: their tree, members, leader and admin relations, and name and code checks,
 * working through the work-group, user-group and dept-admin repositories. Each write method
 * (deleteGroup, insertUser, deleteUser, saveWorkGroup) finishes by publishing an OrgEvent through
 * SpringContextHolder after its repository changes. Incoming ids may carry "G_" or "U_" prefixes,
 * which OrgTools.interceptionId strips before storage or lookup, while getWorkGroupInfo adds "G_"
 * back to the parent id it returns. Leader and admin relations are written from the DTO by
 * saveRelations and read back into it by setWorkGroupLeaders.
 */
package com.evtetec.platform.org.service.impl;

import com.evtetec.api.model.WorkGroupModel;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.dto.WorkGroupDTO;
import com.evtetec.platform.org.entity.DeptAdmin;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.entity.WorkGroup;
import com.evtetec.platform.org.entity.WorkGroupUser;
import com.evtetec.platform.org.repository.DeptAdminRepository;
import com.evtetec.platform.org.repository.UserGroupRepository;
import com.evtetec.platform.org.repository.WorkGroupRepository;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.org.service.IWorkGroupService;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkGroupServiceImpl extends CoreServiceImpl<WorkGroupRepository, WorkGroup> implements IWorkGroupService {

    /** 用户服务接口 */
    @Autowired
    private IUserService userService;

    /** 用户组关系 接口 */
    @Autowired
    private UserGroupRepository userGroupRepository;

    /** 部门管理员接口 */
    @Autowired
    private DeptAdminRepository deptAdminRepository;

    @Override
    public List<OrgData> findGroupTree(String rootId) {
        // Takes the org tree of type "G" under rootId and passes it to buildTreeByAuth with the
        // WORKGROUPOPER permission group code.
        return OrgTools.buildTreeByAuth(ResourceAuthGroupEnum.WORKGROUPOPER.getCode(), OrgTools.findOrgTree(rootId, "G"), "workGroup");
    }

    @Override
    public void deleteGroup(List<String> workGroupIds) {
        Preconditions.checkNotNull(workGroupIds);
        List<String> ids = Lists.newArrayList();
        List<WorkGroup> workGroups;
        // The tree is built once from findList(), so every requested id is resolved against the
        // same set of groups.
        TreeModel<WorkGroup> treeModel = groupsToTreeData();
        for (String workGroupId : workGroupIds) {
            // Collects the tree data below each requested id. If one selected group lies under
            // another, its ids are added twice and go to the batch delete as they are.
            workGroups = findChildWorkGroups(treeModel, workGroupId);
            ids.addAll(getIds(workGroups));
        }
        // 批量删除工作组
        repository.deleteBatchIds(ids);
        // Removes the leader, admin and interface relation rows of every collected group, using
        // the group org type so that department relations are not matched.
        deptAdminRepository.deleteDeptRelation(ids, OrgEnum.TYPE_GROUP.getCode());
        // 删除组成员
        userGroupRepository.deleteUserByWorkGroupId(ids);
        // The event carries the deleted ids, the group org type, the DELETE operation and a string
        // made of the user and group type codes joined by ";".
        OrgEvent orgEvent = new OrgEvent(ids, OrgEnum.TYPE_GROUP.getCode(), EventEnum.DELETE.getCode(), OrgEnum.TYPE_USER.getCode() + ";" + OrgEnum.TYPE_GROUP.getCode());
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public void insertUser(List<String> userIds, String workGroupId) {
        Preconditions.checkNotNull(userIds);
        Preconditions.checkNotNull(workGroupId);
        // One WorkGroupUser object is reused for every insert. preInsert and all five setters run
        // again on each pass, so no value from the previous user remains.
        WorkGroupUser workGroupUser = new WorkGroupUser();
        for (String userId : userIds) {
            // The "U_" prefix is stripped for the membership check, the active lookup and the
            // stored user id. A user already in the group (count not 0) is skipped, so repeating a
            // call adds no duplicate rows.
            if (userGroupRepository.checkUser(workGroupId, OrgTools.interceptionId("U_", userId)) == 0) {
                workGroupUser.preInsert();
                workGroupUser.setActive(userService.getActiveById(OrgTools.interceptionId("U_", userId)));
                workGroupUser.setJoinTime(DateUtil.getNow());
                workGroupUser.setUserId(OrgTools.interceptionId("U_", userId));
                workGroupUser.setWorkGroupId(workGroupId);
                userGroupRepository.insert(workGroupUser);
            }
        }
        // This event names only the affected types and carries no ids.
        OrgEvent orgEvent = new OrgEvent(OrgEnum.TYPE_USER.getCode() + ";" + OrgEnum.TYPE_GROUP.getCode());
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public void deleteUser(List<String> userIds, String workGroupId) {
        Preconditions.checkNotNull(userIds);
        Preconditions.checkNotNull(workGroupId);
        // The ids are passed as given, with no "U_" stripping as in insertUser.
        userGroupRepository.deleteUser(workGroupId, userIds);
        OrgEvent orgEvent = new OrgEvent(OrgEnum.TYPE_USER.getCode() + ";" + OrgEnum.TYPE_GROUP.getCode());
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public List<WorkGroupDTO> findGroupDataList(WorkGroup workGroup, List<List<String>> userGroups) {
        List<WorkGroupDTO> groupList = Lists.newArrayList();
        // With null or empty permission groups no query runs and an empty list is returned, so a
        // user without work-group rights sees no rows.
        if (userGroups != null && !userGroups.isEmpty()) {
            groupList = repository.findGroupDataList(workGroup, userGroups);
        }
        return groupList;
    }

    @Override
    public List<User> findUsersByGroupId(String groupId) {
        return repository.findUsersByGroupId(groupId);
    }

    @Override
    public boolean checkWorkGroupName(WorkGroup workGroup) {
        Preconditions.checkNotNull(workGroup);
        // Strips "G_" from the parent id in place, so the caller's object is changed too.
        workGroup.setParentId(OrgTools.interceptionId("G_", workGroup.getParentId()));
        if (workGroup.isNewRecord()) {
            // A new group is valid only when the repository counts no matching group.
            int count = repository.checkWorkGroupName(workGroup);
            return !(count > 0);
        } else {
            WorkGroup oldWorkGroup = repository.getGroupById(workGroup.getId());
            // For an existing group, a name that equals the stored name after trimming the stored
            // one passes without a query. For example, stored "Ops " and submitted "Ops" returns
            // true. The submitted name is not trimmed.
            if (Objects.equal(oldWorkGroup.getGroupName().trim(), workGroup.getGroupName())) {
                return true;
            } else {
                int count = repository.checkWorkGroupName(workGroup);
                return !(count > 0);
            }
        }
    }

    @Override
    public WorkGroupDTO getWorkGroupInfo(String workGroupId) {
        Preconditions.checkNotNull(workGroupId);
        WorkGroupDTO workGroupDTO = new WorkGroupDTO();

        WorkGroup workGroupInfo = repository.getGroupById(workGroupId);
        // Properties are copied first, so the parent name and prefixed parent id set next replace
        // the copied values.
        BeanUtils.copyProperties(workGroupInfo, workGroupDTO);
        workGroupDTO.setParentName(repository.getParentName(workGroupInfo.getParentId()));
        // The returned parentId carries the "G_" prefix that saveWorkGroup and checkWorkGroupName
        // strip again.
        workGroupDTO.setParentId("G_" + workGroupInfo.getParentId());

        setWorkGroupLeaders(workGroupDTO);
        return workGroupDTO;
    }

    @Override
    public void saveWorkGroup(WorkGroupDTO workGroup) {
        Preconditions.checkNotNull(workGroup);
        // The root-group code is mapped to the root-node code. Any other non-empty parent id loses
        // its "G_" prefix, and an empty one is left unchanged.
        if (Objects.equal(TreeEnum.ROOT_GROUP.getCode(), workGroup.getParentId())) {
            workGroup.setParentId(TreeEnum.ROOT_NODE.getCode());
        } else if (StringUtil.hasValue(workGroup.getParentId())) {
            workGroup.setParentId(OrgTools.interceptionId("G_", workGroup.getParentId()));
        }
        String operate = "";
        // createTime is set on inserts only; an update leaves the stored one (the update skips nulls).
        workGroup.setCreateTime(workGroup.isNewRecord() ? DateUtil.getNow() : null);
        if (workGroup.isNewRecord()) {
            workGroup.preInsert();
            // A new group goes to the end of the order: if the current maximum is 7, it gets 8.
            Integer num = repository.getMaxOrder();
            workGroup.setOrderNo(num + 1);
            repository.insert(workGroup);
            // saveRelations reads workGroup.getId() for every relation row it writes.
            saveRelations(workGroup);
            operate = EventEnum.INSERT.getCode();
        } else {
            repository.update(workGroup);
            List<String> workGroupIds = Lists.newArrayList();
            workGroupIds.add(workGroup.getId());
            // An update replaces all relations: existing group relations for this id are deleted
            // and rebuilt from the DTO, so a leader field left empty removes that leader.
            deptAdminRepository.deleteDeptRelation(workGroupIds, OrgEnum.TYPE_GROUP.getCode());
            saveRelations(workGroup);
            operate = EventEnum.UPDATE.getCode();
        }
        List<String> orgIds = Lists.newArrayList();
        orgIds.add(workGroup.getId());
        // The event carries the single group id and INSERT or UPDATE.
        OrgEvent orgEvent = new OrgEvent(orgIds, OrgEnum.TYPE_GROUP.getCode(), operate, OrgEnum.TYPE_USER.getCode() + ";" + OrgEnum.TYPE_GROUP.getCode());
        SpringContextHolder.publishEvent(orgEvent);
    }

    @Override
    public boolean checkWorkGroupCode(WorkGroup workGroup) {
        Preconditions.checkNotNull(workGroup);
        // Valid only when the count is exactly 0. Unlike checkWorkGroupName, there is no shortcut
        // for an existing group.
        int count = repository.checkWorkGroupCode(workGroup);
        return count == 0;
    }

    @Override
    public List<WorkGroupDTO> findGroups() {
        return repository.groups();
    }

    @Override
    public List<UserObjectDTO> findUsersByGroup() {
        return repository.findUsersByGroup();
    }

    /**
     * Description:设置工作组部门负责人
     */
    private void setWorkGroupLeaders(WorkGroupDTO workGroup) {
        Preconditions.checkNotNull(workGroup);
        // Runs one query for each of the four leader types that saveRelations writes. Each result
        // is flattened by getListIdsToString into one name string and one id string on the DTO.
        List<DeptAdmin> admin = deptAdminRepository.findGroupLeaderByOrgId(workGroup.getId(), OrgEnum.LEADER_TYPE_ADMIN.getCode(), OrgEnum.TYPE_GROUP.getCode());
        List<DeptAdmin> upLeader = deptAdminRepository.findGroupLeaderByOrgId(workGroup.getId(), OrgEnum.LEADER_TYPE_UPLEADER.getCode(), OrgEnum.TYPE_GROUP.getCode());
        List<DeptAdmin> humanInter = deptAdminRepository.findGroupLeaderByOrgId(workGroup.getId(), OrgEnum.LEADER_TYPE_INTERFACE.getCode(), OrgEnum.TYPE_GROUP.getCode());
        List<DeptAdmin> no1Leader = deptAdminRepository.findGroupLeaderByOrgId(workGroup.getId(), OrgEnum.LEADER_TYPE_NO1.getCode(), OrgEnum.TYPE_GROUP.getCode());

        workGroup.setGroupAdminName(OrgTools.getListIdsToString(admin, "name"));
        workGroup.setGroupAdmin(OrgTools.getListIdsToString(admin, "id"));
        workGroup.setHumanInterName(OrgTools.getListIdsToString(humanInter, "name"));
        workGroup.setHumanInter(OrgTools.getListIdsToString(humanInter, "id"));
        workGroup.setLeaderName(OrgTools.getListIdsToString(no1Leader, "name"));
        workGroup.setLeader(OrgTools.getListIdsToString(no1Leader, "id"));
        workGroup.setUpLeaderName(OrgTools.getListIdsToString(upLeader, "name"));
        workGroup.setUpLeader(OrgTools.getListIdsToString(upLeader, "id"));
    }

    /**
     * Description:创建对象
     */
    private DeptAdmin createAdminObject(String workGroupId) {
        // Every relation row starts with the group id as its dept id and the group org type.
        Preconditions.checkNotNull(workGroupId);
        DeptAdmin adminObject = new DeptAdmin();
        adminObject.setDeptId(workGroupId);
        adminObject.setOrgType(OrgEnum.TYPE_GROUP.getCode());
        return adminObject;
    }

    /**
     * Description:将工作组转成树模型
     */
    private TreeModel<WorkGroup> groupsToTreeData() {
        // Builds the tree over every group returned by findList().
        return new TreeModel().creat(findList());
    }

    /**
     * Description:获取指定工作组下的所有子工作组
     */
    private List<WorkGroup> findChildWorkGroups(TreeModel<WorkGroup> treeModel, String workGroupId) {
        // A WorkGroup with only its id set acts as the key for getNode.
        WorkGroup temp = new WorkGroup();
        temp.setId(workGroupId);
        TreeNode<WorkGroup> node = treeModel.getNode(temp);
        return node.getChildrenData(true);
    }

    /**
     * Description:获取子工作组的ID
     */
    private List<String> getIds(List<WorkGroup> workGroups) {
        List<String> ids = Lists.newArrayList();
        for (WorkGroup nodeData : workGroups) {
            ids.add(nodeData.getId());
        }
        return ids;
    }

    /**
     * Description:保存组负责人，管理员，人员接口
     */
    private void saveRelations(WorkGroupDTO workGroup) {
        Preconditions.checkNotNull(workGroup);
        DeptAdmin upLeader;
        DeptAdmin no1Leader;
        DeptAdmin admin;
        DeptAdmin humanInter;
        // The up leader and the leader each hold a single id, so each gets at most one row after
        // its "U_" prefix is stripped.
        if (StringUtil.hasValue(workGroup.getUpLeader())) {
            upLeader = createAdminObject(workGroup.getId());
            workGroup.setUpLeader(OrgTools.interceptionId("U_", workGroup.getUpLeader()));
            upLeader.setUserId(workGroup.getUpLeader());
            upLeader.setOperType(OrgEnum.LEADER_TYPE_UPLEADER.getCode());
            upLeader.setOrgType(OrgEnum.TYPE_GROUP.getCode());
            upLeader.preInsert();
            deptAdminRepository.insert(upLeader);
        }
        // 保存负责人信息
        if (StringUtil.hasValue(workGroup.getLeader())) {
            no1Leader = createAdminObject(workGroup.getId());
            workGroup.setLeader(OrgTools.interceptionId("U_", workGroup.getLeader()));
            no1Leader.setUserId(workGroup.getLeader());
            no1Leader.setOperType(OrgEnum.LEADER_TYPE_NO1.getCode());
            no1Leader.setOrgType(OrgEnum.TYPE_GROUP.getCode());
            no1Leader.preInsert();
            deptAdminRepository.insert(no1Leader);
        }
        // 保存工作组管理员信息
        if (StringUtil.hasValue(workGroup.getGroupAdmin())) {
            // Admins and interface persons are ";"-separated lists, and each trimmed entry becomes
            // its own row. The DTO field is overwritten on each pass, so "U_a;U_b" stores rows for
            // a and b and leaves groupAdmin as "b".
            List<String> adminIds = Splitter.on(";").trimResults().splitToList(workGroup.getGroupAdmin());
            for (String id : adminIds) {
                admin = createAdminObject(workGroup.getId());
                workGroup.setGroupAdmin(OrgTools.interceptionId("U_", id));
                admin.preInsert();
                admin.setUserId(workGroup.getGroupAdmin());
                admin.setOperType(OrgEnum.LEADER_TYPE_ADMIN.getCode());
                admin.setOrgType(OrgEnum.TYPE_GROUP.getCode());
                deptAdminRepository.insert(admin);
            }
        }
        // 保存人资接口信息
        if (StringUtil.hasValue(workGroup.getHumanInter())) {
            // Handled like the admin list: one row for each entry, and humanInter ends up holding
            // the last stripped id.
            List<String> humanIds = Splitter.on(";").trimResults().splitToList(workGroup.getHumanInter());
            for (String id : humanIds) {
                humanInter = createAdminObject(workGroup.getId());
                workGroup.setHumanInter(OrgTools.interceptionId("U_", id));
                humanInter.preInsert();
                humanInter.setUserId(workGroup.getHumanInter());
                humanInter.setOperType(OrgEnum.LEADER_TYPE_INTERFACE.getCode());
                humanInter.setOrgType(OrgEnum.TYPE_GROUP.getCode());
                deptAdminRepository.insert(humanInter);
            }
        }
    }

    @Override
    public WorkGroupModel getGroupByCode(String groupCode) {
        return repository.getGroupByCode(groupCode);
    }

    /**
     * Description:依据组id获取人员信息
     */
    @Override
    public List<User> findUsersByGroupIds(List<String> groupIds) {
        return repository.findUsersByGroupIds(groupIds);
    }
}
