/*
 * Stand-in for the workflow engine's InitDataService: a module importer (WorkflowEngine's module
 * import calls setInitDataSource, then init).
 */
package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.InitDataSource;

public interface InitDataService {

    void init(String module);

    void setInitDataSource(InitDataSource dataSource);
}
