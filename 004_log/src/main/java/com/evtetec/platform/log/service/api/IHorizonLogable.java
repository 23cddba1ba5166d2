/*
 * Hook that a log definition can name as a Spring bean, to veto logging, supply log text ahead of
 * the definition's expression, or run follow-up work.
 */
package com.evtetec.platform.log.service.api;

import com.evtetec.platform.log.context.LogNativeData;
import com.evtetec.platform.log.context.OperatorLogContext;

import java.io.Serializable;

public interface IHorizonLogable extends Serializable {

	/**
	 * 校验是否需要记录日志
	 * @param logNativeData
	 * @return
	 */
	public boolean logable(LogNativeData logNativeData);
	/**
	 * 获取日志内容的描述
	 * @return
	 */
	public String getLogContext(LogNativeData logNativeData,OperatorLogContext context);
	/**
	 * 事后统计
	 */
	public void afterLog(OperatorLogContext context,LogNativeData logNativeData);

}
