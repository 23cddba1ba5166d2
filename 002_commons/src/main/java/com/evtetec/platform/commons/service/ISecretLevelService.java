/*
 * Service contract for UserSecretLevel records: a per-user lookup plus a batch call that applies
 * one status to several users.
 */
package com.evtetec.platform.commons.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.commons.entity.UserSecretLevel;

public interface ISecretLevelService extends ICoreService<UserSecretLevel>{
	
	void approvalSecretLevel(String[] userIds, String status);
	
	UserSecretLevel getSecretLevelByUserId(String userId);
	
}
