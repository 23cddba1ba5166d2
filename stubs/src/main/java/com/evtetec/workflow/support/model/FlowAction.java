/*
 * Stand-in for the workflow engine's FlowAction: an action on a work item ("0" = send) with the
 * next nodes and their selected handlers, and the hooks' verdict.
 */
package com.evtetec.workflow.support.model;

import java.util.ArrayList;
import java.util.List;

public class FlowAction {

    private String operateFlag;
    private List<FlowNextNode> nextNodes = new ArrayList<>();
    private String operateMsg;
    private String operateStatus;

    public String getOperateFlag() {
        return operateFlag;
    }

    public void setOperateFlag(String operateFlag) {
        this.operateFlag = operateFlag;
    }

    public List<FlowNextNode> getNextNodes() {
        return nextNodes;
    }

    public String getOperateMsg() {
        return operateMsg;
    }

    public void setOperateMsg(String operateMsg) {
        this.operateMsg = operateMsg;
    }

    public String getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(String operateStatus) {
        this.operateStatus = operateStatus;
    }
}
