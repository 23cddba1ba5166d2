/*
 * Stand-in for the workflow engine's WorkList: a work item of a user.
 */
package com.evtetec.workflow.todo.entity;

import com.evtetec.core.common.entity.DataEntity;

public class WorkList extends DataEntity {

    private static final long serialVersionUID = 1L;

    private String title;
    private String flowName;
    /** "-null-" when the item belongs to no dept / group. */
    private String subjectionId;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String sendTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getSubjectionId() {
        return subjectionId;
    }

    public void setSubjectionId(String subjectionId) {
        this.subjectionId = subjectionId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
