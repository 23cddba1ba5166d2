/*
 * Role-side operations: the roles of an object, batch role approval, the initial user role, and
 * the organisations of roles.
 */
package com.evtetec.platform.permission.service;

import java.util.List;

public interface IRoleResourceService {

    List<String> findRoleByObjId(String id);

    boolean approvalRole(List<String> roleIds, String status);

    String getUserInitRoleId();
    
    public String getOrgIdsOfRole(List<String> roleIds);

}
