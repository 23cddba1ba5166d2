/*
 * Stand-in for the workflow engine's IFlowService (implemented by WorkflowEngine).
 */
package com.evtetec.workflow.manager.service;

import com.evtetec.workflow.manager.entity.FlowDef;

import java.util.List;

public interface IFlowService {

    List<FlowDef> findFlowList(FlowDef filter);
}
