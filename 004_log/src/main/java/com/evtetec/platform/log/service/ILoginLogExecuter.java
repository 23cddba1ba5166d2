/*
 * Sink for queued login and logout entries; every registered bean receives each.
 */
package com.evtetec.platform.log.service;

import com.evtetec.platform.log.context.OperatorLogContext;

public interface ILoginLogExecuter {

	public void saveLog(OperatorLogContext log) throws Exception;
}
