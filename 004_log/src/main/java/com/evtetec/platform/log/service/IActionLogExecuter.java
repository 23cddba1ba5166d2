/*
 * Sink for queued log entries whose type is neither login nor logout.
 */
package com.evtetec.platform.log.service;

import com.evtetec.platform.log.context.OperatorLogContext;

public interface IActionLogExecuter {

	public void saveLog(OperatorLogContext log) throws Exception;
}
