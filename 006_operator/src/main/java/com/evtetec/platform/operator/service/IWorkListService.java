/*
 * Service contract for the current user's work views; no method takes a user argument, two wrap
 * WorkListDTO rows in ViewData, and one returns a rate as a String.
 */
package com.evtetec.platform.operator.service;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.operator.dto.WorkListDTO;
import com.evtetec.workflow.todo.entity.WorkList;

public interface IWorkListService extends ICoreService<WorkList> {
	ViewData<WorkListDTO> findWorkList();
	/**
	 * 查询登录人待阅、已阅  信息	
	 */
	ViewData<WorkListDTO> findToreadlist();
	
	/**
	 * 返回登录人的完成率
	 */
	String getCompleteRateBySingle();
}
