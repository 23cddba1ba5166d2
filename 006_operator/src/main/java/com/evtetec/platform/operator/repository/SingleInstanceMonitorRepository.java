/*
 * Declares the queries behind personal flow monitoring: per-status instance rows filtered by an
 * InstanceStatusDTO, and warning rows for one authId.
 */
package com.evtetec.platform.operator.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.operator.dto.InstanceStatusDTO;
import com.evtetec.platform.operator.dto.WarnInstanceDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 个人流程监控
 */
@HRepository
public interface SingleInstanceMonitorRepository extends CoreRepository<InstanceStatusDTO> {

	public List<InstanceStatusDTO> singleFlowStatusMonitorList(InstanceStatusDTO instanceStatusDTO);
	
	public List<WarnInstanceDTO> countWarnInstanceList(@Param("authId")String authId);

}
