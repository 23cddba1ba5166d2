/*
 * UserSecretLevel service whose lookup goes to the repository and whose batch call copies or
 * discards each stored status.
 */
package com.evtetec.platform.commons.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.commons.entity.UserSecretLevel;
import com.evtetec.platform.commons.repository.SecretLevelRepository;
import com.evtetec.platform.commons.service.ISecretLevelService;

import org.springframework.stereotype.Service;

@Service
public class SecretLevelServiceImpl extends CoreServiceImpl<SecretLevelRepository,UserSecretLevel> implements ISecretLevelService{

	@Override
	public void approvalSecretLevel(String[] userIds, String status) {
		for(String userId:userIds){
			UserSecretLevel level = repository.getSecretLevelByUserId(userId);
			// Status "0" copies a non-null stored status into the level, so level "1" with status
			// "3" becomes "3"; the status is then cleared and saved in every case.
			if(("0").equals(status) && level.getStatus() != null){
				level.setSecretLevel(level.getStatus());
			}
			level.setStatus(null);
			repository.update(level);
		}
	}

	@Override
	public UserSecretLevel getSecretLevelByUserId(String userId) {
		return repository.getSecretLevelByUserId(userId);
	}

}
