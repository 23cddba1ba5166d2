/*
 * Reads log definitions: findLogDefs takes a DTO carrying tenant code, servlet path and
 * Controller.method key, and returns the definitions that LoggerInterceptor turns into queued log
 * entries.
 */
package com.evtetec.platform.log.service;

import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.log.dto.LogCheckDTO;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.entity.LogModule;

import java.util.List;

public interface ILogDefService extends ICoreService<LogDef> {

	public List<LogDef> findLogDefs(LogCheckDTO checkDTO);

	public String getModuleName(String moduleId);

	public List<TreeEntity> findLogDefTree();

	public List<LogModule> findModules();

}
