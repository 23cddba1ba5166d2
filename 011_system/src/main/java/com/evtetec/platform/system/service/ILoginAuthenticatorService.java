package com.evtetec.platform.system.service;

import com.evtetec.platform.org.dto.UserDTO;

/**
 * 
 * 
 * <p>类描述： 用户登录认证接口</p> 
 * <p>类名称： ILoginAuthenticatorService</p>
 * <p>层次：客户端</p>
 * <p>重要程度：5</p>
 */
public interface ILoginAuthenticatorService {
	
	/**
	 * <p>方法说明：登录用户身份验证接口，可配置实现类进行验证</p> 
	 * @param userInfo 用户信息
	 * @param password 密码
	 * @return true验证成功 false验证失败；实现类LoginCommonServiceImpl比较加密的用户密码和传递进来的密码。
	 */
	public boolean checkLogin(UserDTO userInfo, String password);
}
