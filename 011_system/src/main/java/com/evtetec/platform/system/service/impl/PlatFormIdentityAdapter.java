/*
 * Lets a third-party workflow layer verify platform users. checkUserPass resolves the tenant from
 * the database identifier, switches the data source, loads the user, and runs the same password,
 * lock and status checks as form login. Each failure is reported by throwing HorizonException with
 * a localised message, so true is its only return value. checkUserExist only looks the user up.
 */
package com.evtetec.platform.system.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.exception.HorizonException;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.platform.system.service.ILoginAuthenticatorService;
import com.evtetec.platform.system.service.ILoginService;
import com.evtetec.profile.AppConfig;
import com.evtetec.third.Identity;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.adapter.WorkflowBaseAdapther;
import com.evtetec.utils.StringUtil;

import java.util.Map;

public class PlatFormIdentityAdapter extends WorkflowBaseAdapther implements Identity {

	private static final String PLATFORM_LOGIN = "platform-login";

	@Override
	public boolean checkUserPass(String loginName, String password, String dbIdentifier) {
		IUserService userService = SpringContextHolder.getBean(IUserService.class);
		ILoginService loginService = SpringContextHolder.getBean(ILoginService.class);
		Map<String, String> mapTenant = ThirdAdapterFactory.getTenantInfo().getTenantName(dbIdentifier);
		// Set before the user lookup so that the lookup runs against the tenant's data source;
		// mapTenant also supplies the tenant code for the module check below.
		DataSourceContextHolder.setDataSourceType(mapTenant.get("dbidentifierflag"));
		UserDTO user = userService.getUserbyLoginName(loginName, dbIdentifier);
		if (user == null) {
			throw new HorizonException(Hi18n.getVal(PLATFORM_LOGIN, "loginNotExist"));
		}
		int solveLock = AppConfig.getInteger("configuration", "solve.account.lock");

		// An empty password is rejected only after the user is confirmed to exist, and before any
		// lock bookkeeping happens.
		if (!StringUtil.hasValue(password)) {
			throw new HorizonException(Hi18n.getVal(PLATFORM_LOGIN, "enterPassword"));
		}
		// Always uses the DESEDE comparison directly, rather than choosing a checker by verify
		// type as LoginServiceImpl.login does.
		ILoginAuthenticatorService loginCommonService = new LoginCommonServiceImpl();
		// 校验登录密码，以不同的方式实现
		boolean isOk = loginCommonService.checkLogin(user, password);
		// 账户锁定功能
		if (solveLock != 0) {
			String lockInfo = loginService.lock(loginName, isOk);
			if (!Objects.equal(lockInfo, "")) {
				throw new HorizonException(lockInfo);
			}
		}
		if (!isOk) {
			throw new HorizonException(Hi18n.getVal(PLATFORM_LOGIN, "wrongNamePassword"));
		} else if (Objects.equal(user.getActive(), SystemEnum.INACTIVE.getCode())) {
			throw new HorizonException(Hi18n.getVal(PLATFORM_LOGIN, "userDisabled"));
		} else if (Objects.equal(user.getActive(), SystemEnum.USER_STATUS_DELETE.getCode())) {
			throw new HorizonException(Hi18n.getVal(PLATFORM_LOGIN, "userCanceled"));
		} else if (!StringUtil.hasValue(user.getDeptId())) {
			throw new HorizonException(Hi18n.getVal(PLATFORM_LOGIN, "userNoDept"));
		} else if (!ResourceAuthValidate.validateLoginModule(user.getId(), ResourceAuthEnum.TEANANT_APP.getCode(),
				mapTenant.get("tenantcode"))) {
			// Beyond the checks shared with form login, the user also needs access to the
			// TEANANT_APP module for this tenant's code.
			throw new HorizonException(Hi18n.getVal(PLATFORM_LOGIN, "userNoAccess"));
		}
		return true;
	}

	@Override
	public boolean checkUserExist(String loginName, String dbIdentifier) {
		// Looks the user up without switching the data source first.
		IUserService userService = SpringContextHolder.getBean(IUserService.class);
		UserDTO user = userService.getUserbyLoginName(loginName, dbIdentifier);
		return user != null;
	}
}
