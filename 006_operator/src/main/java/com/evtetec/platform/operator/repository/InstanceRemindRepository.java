package com.evtetec.platform.operator.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.todo.entity.Instance;

/**
 * 受文页面催办
 */
@HRepository
public interface InstanceRemindRepository extends CoreRepository<Instance> {
	
}
