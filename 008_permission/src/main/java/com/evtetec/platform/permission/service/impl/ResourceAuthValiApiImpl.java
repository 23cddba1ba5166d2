/*
 * Serves the permission validation API by handing each call to the static methods of
 * ResourceAuthValidate. Lists of role ids or business ids pass through unchanged, while
 * RoleAuthDTO lists are converted into RoleAuthModel lists by property copy. Callers of the API
 * therefore see the API's model type, not the service DTO.
 */
package com.evtetec.platform.permission.service.impl;

import com.evtetec.api.model.RoleAuthModel;
import com.evtetec.api.permission.IResourceAuthValidateApi;
import com.google.common.collect.Lists;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class ResourceAuthValiApiImpl implements IResourceAuthValidateApi {

    public boolean validateLoginModule(String userId, String resType, String tenantCode) {
        return ResourceAuthValidate.validateLoginModule(userId, resType, tenantCode);
    }

    @Override
    public boolean validateBizAuth(String userId, String bizId, String resCode) {
        return ResourceAuthValidate.validateBizAuth(userId, bizId, resCode);
    }

    public List<String> findRoleResourceAuthList(String roleId, String resCode, String bizType) {
        return ResourceAuthValidate.findRoleResourceAuthList(roleId, resCode, bizType);
    }

    public List<RoleAuthModel> findRoleResourceAuth(String bizId) {
        // Results by bizId come back as DTOs and are copied into models, like every other
        // DTO-returning method here.
        List<RoleAuthDTO> roleAuthDTOS = ResourceAuthValidate.findRoleResourceAuth(bizId);
        return objectCopy(roleAuthDTOS);
    }

    public List<RoleAuthModel> findRoleAuthList(String roleId, String resCode, String bizType) {
        List<RoleAuthDTO> roleAuthDTOS = ResourceAuthValidate.findRoleAuthList(roleId, resCode, bizType);
        return objectCopy(roleAuthDTOS);
    }

    public List<RoleAuthModel> findRoleAuthList(String roleId, String resCode, List<String> bizTypes) {
        List<RoleAuthDTO> roleAuthDTOS = ResourceAuthValidate.findRoleAuthList(roleId, resCode, bizTypes);
        return objectCopy(roleAuthDTOS);
    }

    /**
     * Returns business ids, not rows, so no conversion is needed.
     */
    public List<String> findUserResourceAuthList(String userId, String resCode, List<String> bizTypes) {
        return ResourceAuthValidate.findUserResourceAuthList(userId, resCode, bizTypes);
    }

    public List<RoleAuthModel> findUserResourceAuthList(String userId, List<String> bizTypes) {
        List<RoleAuthDTO> roleAuthDTOS = ResourceAuthValidate.findUserResourceAuthList(userId, bizTypes);
        return objectCopy(roleAuthDTOS);
    }

    public List<RoleAuthModel> findAppTentantAuth(String roleId, String tenantId) {
        List<RoleAuthDTO> roleAuthDTOS = ResourceAuthValidate.findAppTentantAuth(roleId,tenantId);
        return objectCopy(roleAuthDTOS);
    }

    /**
     * Copies by matching property names with Spring BeanUtils, so DTO fields with no model
     * counterpart are dropped. Null or empty input yields a new empty list, never null.
     */
    private List<RoleAuthModel> objectCopy(List<RoleAuthDTO> roleAuthDTOS){
        List<RoleAuthModel> roleAuthDTOModels = Lists.newArrayList();
        if(roleAuthDTOS != null && !roleAuthDTOS.isEmpty()){
            for(RoleAuthDTO roleAuthDTO: roleAuthDTOS)
            {
                RoleAuthModel roleAuthModel = new RoleAuthModel();
                BeanUtils.copyProperties(roleAuthDTO,roleAuthModel);
                roleAuthDTOModels.add(roleAuthModel);
            }
        }
        return roleAuthDTOModels;
    }
}
