/*
 * Default password checker: it encrypts the supplied plain password with DESEDE and compares the
 * result to the value stored on the user record.
 */
package com.evtetec.platform.system.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.system.entity.LoginLock;
import com.evtetec.platform.system.repository.LoginRepository;
import com.evtetec.platform.system.service.ILoginAuthenticatorService;
import com.evtetec.utils.DESEDE;

/**
 * <p>描述: 检验用户登录信息</p>
 * <p>类型: LoginCommonServiceImpl</p>
 */
public class LoginCommonServiceImpl extends  CoreServiceImpl<LoginRepository,LoginLock> implements ILoginAuthenticatorService{

	@Override
	public boolean checkLogin(UserDTO userInfo, String password) {
		// The stored password must be held in the same DESEDE-encrypted form, since only the input
		// is encrypted before the null-safe Objects.equal comparison.
		return Objects.equal(userInfo.getPassword(), DESEDE.encryptIt(password));
	}

}
