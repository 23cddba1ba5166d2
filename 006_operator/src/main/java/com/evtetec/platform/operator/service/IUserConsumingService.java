/*
 * Service contract for usage statistics; unlike the repository, it takes the week as a list of
 * strings.
 */
package com.evtetec.platform.operator.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.operator.dto.UserConsumeDTO;

import java.util.List;

/**
 * 统计用户使用情况
 */

public interface IUserConsumingService extends ICoreService<UserConsumeDTO> {

	public List<UserConsumeDTO> getUserConsumingBySingle(String userId, List<String> weeklist);
	
}
