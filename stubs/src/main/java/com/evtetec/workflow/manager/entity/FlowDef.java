/*
 * Stand-in for the workflow engine's FlowDef: a flow definition (TW_HORIZON_FLOWDEF), also used as
 * the filter of the flow list.
 */
package com.evtetec.workflow.manager.entity;

import java.util.List;

public class FlowDef {

    private String id;
    private String flowName;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String created;
    private List<String> listFlowId;
    /** "1" = active */
    private String active;

    public List<String> getListFlowId() {
        return listFlowId;
    }

    public void setListFlowId(List<String> listFlowId) {
        this.listFlowId = listFlowId;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
