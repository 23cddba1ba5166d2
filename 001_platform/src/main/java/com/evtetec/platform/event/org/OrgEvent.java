package com.evtetec.platform.event.org;

import com.evtetec.core.common.event.LocalEvent;

import java.util.List;

/**
 * @ClassName: OrgEvent
 *
 */
public class OrgEvent extends LocalEvent {

    private static final long serialVersionUID = 1L;

    private List<String> orgIds;

    private String removeCacheKey;

    private String orgType;

    private String operateFlag;

    public OrgEvent() {
        // All fields stay null.
        super();
    }

    /**
     * @param removeCacheKey string
     */
    public OrgEvent(String removeCacheKey) {
        // Only removeCacheKey is set; orgIds, orgType and operateFlag stay null, and the no-arg
        // super constructor is called implicitly.
        this.removeCacheKey = removeCacheKey;
    }

    /**
     * @param orgIds
     * @param orgType
     * @param operateFlag
     * @param removeCacheKey
     */
    public OrgEvent(List<String> orgIds, String orgType, String operateFlag,
            String removeCacheKey) {
        // The list is stored as given, not copied, so later changes to orgIds show through
        // getOrgIds.
        this.orgIds = orgIds;
        this.orgType = orgType;
        this.operateFlag = operateFlag;
        this.removeCacheKey = removeCacheKey;
    }

    /**
     * @return the removeCacheKey
     */
    public String getRemoveCacheKey() {
        return removeCacheKey;
    }

    /**
     * @param removeCacheKey the removeCacheKey to set
     */
    public void setRemoveCacheKey(String removeCacheKey) {
        this.removeCacheKey = removeCacheKey;
    }

    /**
     * @return the orgIds
     */
    public List<String> getOrgIds() {
        return orgIds;
    }

    /**
     * @param orgIds the orgIds to set
     */
    public void setOrgIds(List<String> orgIds) {
        this.orgIds = orgIds;
    }

    /**
     * @return the orgType
     */
    public String getOrgType() {
        return orgType;
    }

    /**
     * @param orgType the orgType to set
     */
    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    /**
     * @return the operateFlag
     */
    public String getOperateFlag() {
        return operateFlag;
    }

    /**
     * @param operateFlag the operateFlag to set
     */
    public void setOperateFlag(String operateFlag) {
        this.operateFlag = operateFlag;
    }


}
