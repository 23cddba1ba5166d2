/*
 * Stand-in for the framework's PositionTypeSynchronizeModel: a position type sent to the org synchronisation REST endpoints; a tree entity.
 */
package com.evtetec.api.model;

import com.evtetec.core.common.entity.TreeEntity;

import java.util.Map;

public class PositionTypeSynchronizeModel extends TreeEntity {

    private static final long serialVersionUID = 1L;

    private String categoryName;
    private String categoryCode;
    private String comments;
    private Map<String, String> extattr;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Map<String, String> getExtattr() {
        return extattr;
    }

    public void setExtattr(Map<String, String> extattr) {
        this.extattr = extattr;
    }
}
