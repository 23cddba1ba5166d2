/*
 * Stand-in for the framework's IResourceAuthValidateApi: the contract that the platform's ResourceAuthValiApiImpl implements.
 */
package com.evtetec.api.permission;

import com.evtetec.api.model.RoleAuthModel;

import java.util.List;

public interface IResourceAuthValidateApi {

    boolean validateBizAuth(String userId, String bizId, String resCode);

    boolean validateLoginModule(String userId, String resType, String tenantCode);

    List<String> findRoleResourceAuthList(String roleId, String resCode, String bizType);

    List<RoleAuthModel> findRoleResourceAuth(String bizId);

    List<RoleAuthModel> findRoleAuthList(String roleId, String resCode, String bizType);

    List<RoleAuthModel> findRoleAuthList(String roleId, String resCode, List<String> bizTypes);

    List<String> findUserResourceAuthList(String userId, String resCode, List<String> bizTypes);

    List<RoleAuthModel> findUserResourceAuthList(String userId, List<String> bizTypes);

    List<RoleAuthModel> findAppTentantAuth(String roleId, String tenantId);
}
