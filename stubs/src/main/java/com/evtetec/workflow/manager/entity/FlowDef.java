/*
 * Stand-in for the workflow engine's FlowDef: a flow definition filter.
 */
package com.evtetec.workflow.manager.entity;

import java.util.List;

public class FlowDef {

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
}
