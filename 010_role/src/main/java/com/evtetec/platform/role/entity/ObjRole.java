package com.evtetec.platform.role.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 对象角色关系 (TPR_HORIZON_OBJ_ROLE): a role granted to a user, department, group or position.
 */
public class ObjRole extends DataEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 对象ID
     */
    private String objectId;

    /**
     * 对象类型
     * OrgEnum type code: U, D, G or P
     */
    private String objectType;

    /**
     * 状态
     * 1 active, 0 awaiting approval
     */
    private String status;

    /**
     * 认证类型
     * OrgEnum.USER_VERIFY_TYPE_* code
     */
    private Integer verifyType;

    /**
     * 成员名称(查询时带出, 非列)
     */
    private String name;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(Integer verifyType) {
        this.verifyType = verifyType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
