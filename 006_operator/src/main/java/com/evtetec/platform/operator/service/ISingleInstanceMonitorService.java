/*
 * Service contract for personal flow monitoring, turning an InstanceStatusDTO filter into untyped
 * key-value maps rather than typed rows.
 */
package com.evtetec.platform.operator.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.operator.dto.InstanceStatusDTO;

import java.util.List;
import java.util.Map;

/**
 * 个人流程监控
 */
public interface ISingleInstanceMonitorService extends ICoreService<InstanceStatusDTO> {

	public List<Map<String, Object>> flowStatusMonitorPartList(InstanceStatusDTO instanceStatusDTO);
	
}
