/*
 * Runnable that saves one queued log entry. It takes an entry, selects the entry's tenant data
 * source and re-checks the definition's condition. It then hands the entry to every login/logout
 * executer bean or to every action executer bean. A failed save raises the entry's retry count and
 * puts it back on the queue.
 */
package com.evtetec.platform.log.service.api;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.platform.constants.log.LogTypeEnum;
import com.evtetec.platform.log.context.OperatorLogContext;
import com.evtetec.platform.log.queue.LogQueueFactory;
import com.evtetec.platform.log.service.IActionLogExecuter;
import com.evtetec.platform.log.service.ILoginLogExecuter;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperatorLogExecuter implements Runnable {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(OperatorLogExecuter.class);

	@Override
	public void run() {
		OperatorLogContext context = LogQueueFactory.getQueue().get();
		// An entry whose retry count has reached 3 is taken off the queue and dropped, which ends
		// its retries.
		if (context!= null && context.getCount() < 3) {
			execute(context);
		}
	}

	private void execute(OperatorLogContext context) {
		/** 切换数据源 */
		DataSourceContextHolder.setDataSourceType(context.getIdentifier());
		HorizonLogDefault horizonLogable = (HorizonLogDefault) context.getHorizonLogable();
		/** 校验日志记录条件 */
		if (horizonLogable != null && !horizonLogable.logable(horizonLogable.getLogNativeData())) {
			return;
		}
		try {
			if(Objects.equal(LogTypeEnum.LOGIN.getCode(),context.getLogType()) || 
					Objects.equal(LogTypeEnum.LOGOUT.getCode(),context.getLogType())) {
				Map<String, ILoginLogExecuter> map = SpringContextHolder.getApplicationContext().getBeansOfType(ILoginLogExecuter.class);
				if(map == null || map.isEmpty()) {return ;}
				for(ILoginLogExecuter executer : map.values()) {
					executer.saveLog(context);
				}
			}else {
				Map<String, IActionLogExecuter> map = SpringContextHolder.getApplicationContext().getBeansOfType(IActionLogExecuter.class);
				if(map == null || map.isEmpty()) {return ;}
				for(IActionLogExecuter executer : map.values()) {
					executer.saveLog(context);
				}
			}
		} catch (Exception e) {
			context.plusCount();
			LOGGER.warn(context.getHttpReferrerURL() + "日志记录失败,将进行第"
					+ context.getCount() + "重试失败原因:" + e.getMessage());
			LOGGER.debug("",e);
			LogQueueFactory.getQueue().put(context);
		}
	}
}
