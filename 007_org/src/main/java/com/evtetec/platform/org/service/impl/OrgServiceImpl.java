/*
 * Produces flat organization node lists for external use: work groups, positions, roles and
 * departments, each as OrgData with a parentId link and a type code "G", "P", "R" or "D". Groups,
 * positions and departments each fetch their nodes and a list of membership rows. handlerUserInfo
 * groups those rows by object id into User lists, and each node gets its list, or an empty one.
 * Roles are built under a synthetic root node and matched to members by role id. findUsers maps
 * every user DTO into the external User form.
 */
package com.evtetec.platform.org.service.impl;

import com.evtetec.api.model.MemberModel;
import com.evtetec.api.model.RoleModel;
import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.dto.WorkGroupDTO;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IOrgService;
import com.evtetec.platform.org.service.IPositionService;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.org.service.IWorkGroupService;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>标题: OrgServiceImpl</p>
 * <p>描述: OrgServiceImpl组织数据</p>
 */
@Service
public class OrgServiceImpl implements IOrgService {

    /**
     * 角色内部接口
     */
    @Autowired
    public IRoleApi roleApi;

    /**
     * 部门接口
     */
    @Autowired
    public IDeptService deptService;

    /**
     * 人员接口
     */
    @Autowired
    public IUserService userService;

    /**
     * 用户组接口
     */
    @Autowired
    public IWorkGroupService workGroupService;

    /**
     * 职位接口
     */
    @Autowired
    public IPositionService positionService;


    /**
     * Every group node gets a non-null users list, empty when no membership rows point at the
     * group.
     */
    @Override
    public List<OrgData> findGroups() {
        // 用户组关系树
        List<WorkGroupDTO> groupNode = workGroupService.findGroups();
        // 用户组对应的人员关系
        List<UserObjectDTO> userInGroup = workGroupService.findUsersByGroup();
        // 用户组下的人员
        Map<String, List<User>> groupUsers = this.handlerUserInfo(userInGroup);
        // 用户组的父子关系
        List<OrgData> groupOrg = Lists.newArrayList();
        for(WorkGroupDTO group : groupNode){
            OrgData org = new OrgData();
            org.setId(group.getId());
            org.setCode(group.getGroupCode());
            org.setName(group.getGroupName());
            org.setParentId(group.getParentId());
            // "G" marks work-group nodes; the other builders use "P", "R" and "D".
            org.setType("G");
            org.setOrderNo(group.getOrderNo());

            // A group absent from the map gets a new empty list, so consumers never see null
            // users.
            if (groupUsers.get(group.getId()) != null && !groupUsers.get(group.getId()).isEmpty()){
                org.setUsers(groupUsers.get(group.getId()));
            }else {
                List<User> users = Lists.newArrayList();
                org.setUsers(users);
            }
            groupOrg.add(org);
        }
        return groupOrg;
    }

    /**
     * Built like findGroups, but position nodes get no order number.
     */
    @Override
    public List<OrgData> findPositions() {
        // 职位关系树
        List<PositionRelationDTO> positionNode = positionService.findPositions();
        // 主键对应的人员关系
        List<UserObjectDTO> userInPosition = positionService.findUsersByPosition();
        // 职位下的人员
        Map<String, List<User>> positionUsers = handlerUserInfo(userInPosition);
        // 职位的父子关系
        List<OrgData> positionOrg = Lists.newArrayList();

        for(PositionRelationDTO pt : positionNode){
            OrgData org = new OrgData();
            org.setId(pt.getId());
            org.setCode(pt.getPositionCode());
            org.setName(pt.getPositionName());
            org.setParentId(pt.getParentId());
            org.setType("P");

            if (positionUsers.get(pt.getId()) != null && !positionUsers.get(pt.getId()).isEmpty()){
                org.setUsers(positionUsers.get(pt.getId()));
            }else {
                List<User> users = Lists.newArrayList();
                org.setUsers(users);
            }
            positionOrg.add(org);
        }

        return positionOrg;
    }

    /**
     * 处理用户数据
     * @param userinfos 数据库返回数据
     * @return 返回map
     */
    private Map<String, List<User>> handlerUserInfo(List<UserObjectDTO> userinfos) {
        Map<String, List<User>> userInfoMap = Maps.newHashMap();
        if (userinfos != null && !userinfos.isEmpty()) {
            for (UserObjectDTO userObjectDTO : userinfos) {
                // A new list is made for every row but is stored only when the objId is seen for
                // the first time.
                List<User> users = Lists.newArrayList();
                String objId = userObjectDTO.getObjId();
                if (userInfoMap.containsKey(objId)) {
                    userInfoMap.get(objId).add(this.getUserByObjDto(userObjectDTO));
                } else {
                    users.add(this.getUserByObjDto(userObjectDTO));
                    userInfoMap.put(objId, users);
                }
            }
        }
        return userInfoMap;
    }

    /**
     * 角色信息
     * @return 角色组织数据
     */
    @Override
    public List<OrgData> findRoles() {
        // 获取全部角色信息
        List<RoleModel> roleList = roleApi.findRoles();
        // 获取相对的人员
        List<MemberModel> objList = roleApi.findObjRoleList();
        List<OrgData> roleOrg = Lists.newArrayList();
        OrgData rootOrg = new OrgData();
        rootOrg.setType("R");
        rootOrg.setId(TreeEnum.ROOT_ROLE.getCode());
        rootOrg.setName("角色");
        roleOrg.add(rootOrg);
        for(RoleModel role : roleList){
            List<User> userList = Lists.newArrayList();
            OrgData org = new OrgData();
            org.setId(role.getId());
            org.setCode(role.getRoleCode());
            org.setName(role.getRoleName());
            org.setParentId(TreeEnum.ROOT_ROLE.getCode());

            // Scans all member rows for each role, so the cost is roles times members. A member is
            // added to every role whose id equals its roleId.
            for(MemberModel member : objList){
                if(Objects.equal(role.getId(),member.getRoleId())){
                    User user = new User();
                    user.setUserName(member.getName());
                    user.setId(member.getId());
                    userList.add(user);
                }
            }
            org.setUsers(userList);
            org.setType("R");
            roleOrg.add(org);
        }

        return roleOrg;
    }

    /**
     * Copies each user field by field; the position value goes into operType, and the password is
     * copied as returned by the service.
     */
    @Override
    public List<User> findUsers() {
        List<User> uOrg = Lists.newArrayList();
        List<UserDTO> users = userService.findUsers();
        for(UserDTO userDTO : users){
            User user = new User();
            user.setId(userDTO.getId());
            user.setLoginName(userDTO.getLoginName());
            user.setDepartment(userDTO.getDepartment());
            user.setPasswd(userDTO.getPassword());
            user.setUserName(userDTO.getName());
            user.setOperType(userDTO.getPosition());
            user.setOrderNo(userDTO.getOrderNo());
            uOrg.add(user);
        }
        return uOrg;
    }

    @Override
    public List<OrgData> findDepts() {
        // 部门关系树
        List<DeptDTO> deptNode = deptService.findDepts();
        // 主键对应的人员关系
        List<UserObjectDTO> userInDept = deptService.findUsersByDept();
        // 主键对应的第一负责人
        List<UserObjectDTO> deptNo1Leader = deptService.findDeptNo1Leader();
        // 部门对应的第一负责人，key部门id，value第一负责人id
        Map<String, String> deptInfo = Maps.newHashMap();

        // Maps department id to first-leader user id; if a department has more than one row, the
        // last row wins.
        for(UserObjectDTO userObjectDTO : deptNo1Leader){
            deptInfo.put(userObjectDTO.getObjId(),userObjectDTO.getUserId());
        }

        // A membership row whose user is the first leader of that same department gets operType
        // "F". This must happen before handlerUserInfo, which copies operType into each User.
        for(DeptDTO deptDTO : deptNode){
            // Departments without a first leader are skipped. For the rest, every membership row
            // is scanned, so the cost is departments with leaders times membership rows.
            if(StringUtil.hasValue(deptInfo.get(deptDTO.getId()))){
                for(UserObjectDTO userObjectDTO : userInDept){
                   // Both checks are needed: the same user can belong to several departments, and
                   // only the row for the department they lead is marked.
                   if(Objects.equal(deptInfo.get(deptDTO.getId()),userObjectDTO.getUserId())
                           && Objects.equal(deptDTO.getId(),userObjectDTO.getObjId())){
                       userObjectDTO.setOperType("F");
                   }
                }
            }
        }

        // 部门下的人员
        Map<String, List<User>> deptUsers = this.handlerUserInfo(userInDept);
        // 部门的父子关系
        List<OrgData> deptOrg = Lists.newArrayList();

        // An empty department list yields an empty result.
        if(deptNode != null && !deptNode.isEmpty()){
            for(DeptDTO dept : deptNode){
                OrgData org = new OrgData();
                org.setId(dept.getId());
                org.setCode(dept.getDeptCode());
                org.setName(dept.getDeptName());
                org.setParentId(dept.getParentId());
                org.setType("D");
                org.setOrderNo(dept.getOrderNo());

                // Departments without members get a new empty list instead of null.
                if (deptUsers.get(dept.getId()) != null && !deptUsers.get(dept.getId()).isEmpty()){
                    org.setUsers(deptUsers.get(dept.getId()));
                }else {
                    List<User> users = Lists.newArrayList();
                    org.setUsers(users);
                }
                deptOrg.add(org);
            }
        }
        return deptOrg;
    }

    /**
     * 转换用户对象
     * @param user 相关人员
     * @return User
     */
    private User getUserByObjDto(UserObjectDTO user) {
       // A null row fails here with a NullPointerException before any User is built.
       Preconditions.checkNotNull(user);
       User temp = new User();
       temp.setUserName(user.getUserName());
       temp.setId(user.getUserId());
       temp.setOrderNo(user.getOrderNo());
       temp.setOperType(user.getOperType());

        return temp;
    }
}
