/*
 * Login-log record service that adds backup, either by id list or by full table name, and deletion
 * of archiving batch ids.
 */
package com.evtetec.platform.log.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.log.entity.LogLogin;

import java.util.List;

public interface ILogLoginService extends ICoreService<LogLogin> {

	public void saveBackup(final List<String> ids);

	public void saveBackup(String fullTableName);

	public void deleteArchivingBatchIds(final List<String> ids);

}
