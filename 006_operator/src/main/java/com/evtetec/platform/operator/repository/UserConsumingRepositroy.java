/*
 * Declares the query for one user's usage statistics over a week bounded by monday and sunday
 * strings.
 */
package com.evtetec.platform.operator.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.operator.dto.UserConsumeDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户使用情况统计
 */
@HRepository
public interface UserConsumingRepositroy extends CoreRepository<UserConsumeDTO> {

	List<UserConsumeDTO> getUserConsumingBySingle(@Param("userId")String userId, @Param("monday")String monday, @Param("sunday")String sunday);
}
