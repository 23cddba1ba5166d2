/*
 * Serializable carrier of four strings (id, operUrl, key, tenantCode) with plain getters and
 * setters and no logic.
 */
package com.evtetec.platform.log.dto;

import java.io.Serializable;

public class LogCheckDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps streams written earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String operUrl;
    private String key;
    private String tenantCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperUrl() {
        return operUrl;
    }

    public void setOperUrl(String operUrl) {
        this.operUrl = operUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
