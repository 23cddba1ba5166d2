/*
 * Adapts IRoleService and ObjRoleRepository to the IRoleApi model types. Spring
 * BeanUtils.copyProperties copies same-named properties into RoleModel or MemberModel. List
 * results go through roleCopy or objRoleCopy, which return an empty list for null or empty input.
 * It also answers whether removing some users leaves any system administrator and whether a user
 * holds the administrator role.
 */
package com.evtetec.platform.role.service.impl;

import com.evtetec.api.model.MemberModel;
import com.evtetec.api.model.RoleModel;
import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.evtetec.platform.constants.role.RoleCodeEnum;
import com.evtetec.platform.role.entity.ObjRole;
import com.evtetec.platform.role.entity.Role;
import com.evtetec.platform.role.repository.ObjRoleRepository;
import com.evtetec.platform.role.service.IRoleService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class RoleApiImpl implements IRoleApi {
    @Resource
    private IRoleService roleService;
    @Resource
    private ObjRoleRepository objRoleRepository;

    public RoleModel getRoleByCode(String code) {
        // A missing role is passed straight to copyProperties, which rejects a null source instead
        // of returning null.
        Role role = roleService.getRoleByCode(code);
        RoleModel roleModel = new RoleModel();
        BeanUtils.copyProperties(role, roleModel);
        return roleModel;
    }

    public RoleModel getRoleById(String id) {
        Role role = roleService.getId(id);
        RoleModel roleModel = new RoleModel();
        BeanUtils.copyProperties(role, roleModel);
        return roleModel;
    }

    public List<RoleModel> findRolesByUserId(String userId) {
        List<Role> roles = roleService.findRoleInfoByObjId(userId);
        return roleCopy(roles);
    }

    public List<String> findRoleIdsByUserId(String userId) {
        return roleService.findRoleByObjId(userId);
    }

    public List<MemberModel> findObjectsByCode(String code) {
        List<ObjRole> objRoles = roleService.findOrgIdsOfRoleByRoleCode(code);
        return objRoleCopy(objRoles);
    }

    public List<RoleModel> findRoles() {
        List<Role> roles = roleService.findList();
        return roleCopy(roles);
    }

    public List<MemberModel> findObjRoleList() {
        List<ObjRole> objRoles = objRoleRepository.findList();
        return objRoleCopy(objRoles);
    }

    public List<RoleModel> findRoleList(RoleModel roleModel) {
        // The incoming model is copied into a Role that roleService uses as the query criteria.
        Role role = new Role();
        BeanUtils.copyProperties(roleModel, role);
        List<Role> roles =  roleService.findRoleList(role);
        return roleCopy(roles);
    }

    /**
     * Returns a new list with one RoleModel per Role, in the same order.
     */
    private List<RoleModel> roleCopy (List<Role> roles){
        List<RoleModel> roleModels = Lists.newArrayList();
        if(roles == null || roles.isEmpty()) return roleModels;
        for (Role role : roles) {
            RoleModel roleModel = new RoleModel();
            BeanUtils.copyProperties(role, roleModel);
            roleModels.add(roleModel);
        }
        return roleModels;
    }

    private List<MemberModel> objRoleCopy (List<ObjRole> objRoles){
        List<MemberModel> objRoleModels = Lists.newArrayList();
        if(objRoles == null || objRoles.isEmpty()) return objRoleModels;
        for (ObjRole objRole : objRoles) {
            MemberModel objRoleModel = new MemberModel();
            BeanUtils.copyProperties(objRole, objRoleModel);
            objRoleModels.add(objRoleModel);
        }
        return objRoleModels;
    }

    @Override
    public boolean checkDelRoleUser(List<String> ids) {
        List<String> allUserId = objRoleRepository.getSysAdminUserId();
        allUserId.removeAll(ids);
        return allUserId.isEmpty() ? false : true;
    }

    public boolean isAdminRole(String userid) {
        // Returns true as soon as one of the user's roles has the system administrator role code,
        // and false for a user with no roles.
        boolean authFlag = false;
        List<RoleModel> roleList = findRolesByUserId(userid);
        if(roleList == null || roleList.isEmpty()) {
            return authFlag;
        }
        for(RoleModel roleModel : roleList) {
            if(Objects.equal(RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode()
                    ,roleModel.getRoleCode())){
                authFlag = true;
                break;
            }
        }
        return authFlag;
    }
}
