/*
 * Stand-in for the workflow engine's ISysDataSourceService (implemented by WorkflowEngine).
 */
package com.evtetec.workflow.system.service;

import com.evtetec.workflow.system.entity.SysDataSource;

import java.util.List;

public interface ISysDataSourceService {

    List<SysDataSource> findParam(SysDataSource filter);
}
