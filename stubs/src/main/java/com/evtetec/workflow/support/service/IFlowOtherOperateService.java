/*
 * Stand-in for the workflow engine's IFlowOtherOperateService: hooks a project bean adds to the
 * flow actions (WorkflowEngine's action check calls beforeActionExecute).
 */
package com.evtetec.workflow.support.service;

import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowResult;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

public interface IFlowOtherOperateService {

    /**
     * False stops the action (with the action's operateMsg / operateStatus set).
     */
    boolean beforeActionExecute(HttpServletRequest req, FlowAction flowAction, WorkParaBean workParaBean);

    boolean afterOpenExecute(Model model, FlowResult flowResult);

    boolean beforeSubmitFormExecute(HttpServletRequest req, WorkParaBean workParaBean);
}
