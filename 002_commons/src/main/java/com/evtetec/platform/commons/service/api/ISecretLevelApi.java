package com.evtetec.platform.commons.service.api;

import com.evtetec.template.common.service.ISecretValidateService;

/**
 * 
 * <p>Description:</p>
 * <ul>
 * <li>服务套件服务</li>
 * </ul>
 *
 */
public interface ISecretLevelApi extends ISecretValidateService{
	
	/**
	 * 
	 * <p>Description:判断用户的密级是否不低于配置的密级</p>
	 * @param level 配置的密级
	 * @param userId 用户ID
	 * @return
	 */
	public boolean isSecretLevel(int level,String userId);
	
	/**
	 * 
	 * <p>Description:判断安全管理起用标识</p>
	 *
	 * @return 
	 */
	public boolean getSecretLevelStart();
	
}
