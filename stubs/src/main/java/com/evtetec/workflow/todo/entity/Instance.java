/*
 * Stand-in for the workflow engine's Instance: a flow instance (creator from DataEntity).
 */
package com.evtetec.workflow.todo.entity;

import com.evtetec.core.common.entity.DataEntity;

public class Instance extends DataEntity {

    private static final long serialVersionUID = 1L;

    private String title;
    private String flowName;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String startTime;
    private String workId;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
