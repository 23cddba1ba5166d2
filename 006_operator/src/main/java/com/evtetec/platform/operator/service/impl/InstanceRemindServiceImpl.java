/*
 * Service bean for instance reminders: it inherits the generic service behaviour from
 * CoreServiceImpl and adds one query that hands the instance to the repository's count.
 */
package com.evtetec.platform.operator.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.operator.repository.InstanceRemindRepository;
import com.evtetec.platform.operator.service.InstanceRemindService;
import com.evtetec.workflow.todo.entity.Instance;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：关于催办实现类
 * </pre>
 */
@Service
public class InstanceRemindServiceImpl extends CoreServiceImpl<InstanceRemindRepository, Instance> implements InstanceRemindService {

	@Override
	public Integer getRemindCount(Instance instance) {
		return repository.getCount(instance);
	}
	
}
