/*
 * Secret level checks for users, built on ISecretLevelService. A user's stored level is read as an
 * integer, and both the single-user test and the list filter compare it with a required level; the
 * on/off switch comes from application configuration.
 */
package com.evtetec.platform.commons.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.platform.commons.entity.UserSecretLevel;
import com.evtetec.platform.commons.service.ISecretLevelService;
import com.evtetec.platform.commons.service.api.ISecretLevelApi;
import com.evtetec.profile.AppConfig;
import com.evtetec.template.common.service.ISecretValidateService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SecretLevelApiImpl implements ISecretLevelApi,ISecretValidateService {
	
	@Autowired
	private ISecretLevelService secretLevelService;
	
	public int getSecretLevelByUserId(String userId){
		UserSecretLevel userSecretLevel = secretLevelService.getSecretLevelByUserId(userId);
		// No record or a blank level counts as 0, so such a user passes only a required level of 0
		// or below.
		int level = 0;
		if(null!=userSecretLevel){
			String secretLevel = userSecretLevel.getSecretLevel();
			if(StringUtil.hasValue(secretLevel)){
				level = Integer.parseInt(secretLevel);
			}
		}
		return level;
	}
	
	/* (non-Javadoc)
	 * @see com.evtetec.platform.commons.service.api.ISecretLevelApi#getSecretLevelStart()
	 */
	@Override
	public boolean getSecretLevelStart() {
		return AppConfig.getBoolean("configuration","secretlevelsafe");
	}
	
	/* (non-Javadoc)
	 * @see com.evtetec.platform.commons.service.api.ISecretLevelApi#isSecretLevel(int, java.lang.String)
	 */
	@Override
	public boolean isSecretLevel(int level,String userId){
		int userLevel = getSecretLevelByUserId(userId);
		// Example: user level 2 with required level 3 gives false; level 3 gives true.
		return userLevel >= level ;
	}
	
	@Override
	public List<String> findUserIdsByLevel(List<String> userIds,int level){
		List<String> ids = Lists.newArrayList();
		// One lookup per ID; IDs below the level are returned in input order.
		for(String id:userIds){
			int userlevel = getSecretLevelByUserId(id);
			if(userlevel < level ){
				ids.add(id);
			}
		}
		return ids;
	}
	
}
