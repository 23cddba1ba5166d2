/*
 * CoreRepository for UserSecretLevel that adds a lookup of one user's secret level record by user
 * ID.
 */
package com.evtetec.platform.commons.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.commons.entity.UserSecretLevel;

@HRepository
public interface SecretLevelRepository extends CoreRepository<UserSecretLevel> {
	
	UserSecretLevel getSecretLevelByUserId(String userId);
}
