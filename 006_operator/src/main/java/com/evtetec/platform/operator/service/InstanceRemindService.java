package com.evtetec.platform.operator.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.todo.entity.Instance;

/**
 * 受文页面催办
 */
public interface InstanceRemindService extends ICoreService<Instance> {
	/**
	 * 获取催办次数
	 */
	Integer getRemindCount(Instance inst);

}
