/*
 * Entity for one row of the resource-to-organisation relation: resId and resType name a private
 * resource, orgId names an organisation allowed to see it, and creatorId and createTime record who
 * added the row and when. The class holds only getters and setters.
 */
package com.evtetec.platform.role.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 资源部门关系 (TPR_HORIZON_RESOURCE_ORG): who may see a private resource, e.g. a role (resType 3).
 */
public class ResourceOrg extends DataEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 资源ID
     */
    private String resId;

    /**
     * 资源类型
     */
    private String resType;

    /**
     * 组织ID
     */
    private String orgId;

    /**
     * 创建人ID
     */
    private String creatorId;

    /**
     * 创建时间
     */
    private String createTime;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * createTime is kept as a String, so its format is set by whoever fills it, not by this class.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
