/*
 * Password checker registered for single sign-on whose checkLogin accepts nothing, returning false
 * for any user and password.
 */
package com.evtetec.platform.system.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.system.entity.LoginLock;
import com.evtetec.platform.system.repository.LoginRepository;
import com.evtetec.platform.system.service.ILoginAuthenticatorService;

/**
 * 
 *  
 * <p>类描述：(SSO空验证类)</p>
 * <p>类名称：LoginSsoServiceImpl</p>
 * <p>层次：平台ssoService</p>
 * <p>重要程度：1</p>
 */
public class LoginSsoServiceImpl extends CoreServiceImpl<LoginRepository,LoginLock> implements ILoginAuthenticatorService {

	/**
	 * When used through LoginServiceImpl.login, this false result leads to a password error rather
	 * than a successful login.
	 */
	@Override
	public boolean checkLogin(UserDTO userInfo, String password) {
		return false;
	}
}
