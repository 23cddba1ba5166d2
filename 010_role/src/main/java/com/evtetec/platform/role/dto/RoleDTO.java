package com.evtetec.platform.role.dto;

import com.evtetec.platform.role.entity.Role;

/**
 * A role granted to an object (ObjRoleRepository.findRoleByObjId).
 */
public class RoleDTO extends Role {

    private static final long serialVersionUID = 1L;
}
