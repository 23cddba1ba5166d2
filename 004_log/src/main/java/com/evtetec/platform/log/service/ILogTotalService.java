/*
 * Log-total record service that adds backup by id list or full table name, deletion of archiving
 * batch ids, and a lookup returning one record as a DTO.
 */
package com.evtetec.platform.log.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.log.dto.LogTotalDTO;
import com.evtetec.platform.log.entity.LogTotal;

import java.util.List;

public interface ILogTotalService extends ICoreService<LogTotal> {

	public void saveBackup(final List<String> ids);

	public LogTotalDTO getLogTotalById(String id);

	public void deleteArchivingBatchIds(final List<String> ids);

	public void saveBackup(String fullTableName);
}
