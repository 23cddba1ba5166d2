/*
 * Spring configuration that builds the login beans. loginService maps each OrgEnum verify-type
 * code to the authenticator for that type and passes the map to LoginServiceImpl, which chooses
 * the authenticator by a user's verifyType. The other two beans supply the check-code confirmation
 * service and the check-code generator.
 */
package com.evtetec.platform.system.config;

import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.system.service.IAffirmValidateService;
import com.evtetec.platform.system.service.ILoginAuthenticatorService;
import com.evtetec.platform.system.service.ILoginService;
import com.evtetec.platform.system.service.IValidateCodeService;
import com.evtetec.platform.system.service.impl.AffirmValidateServiceImpl;
import com.evtetec.platform.system.service.impl.LoginCertificateServiceImpl;
import com.evtetec.platform.system.service.impl.LoginCommonServiceImpl;
import com.evtetec.platform.system.service.impl.LoginServiceImpl;
import com.evtetec.platform.system.service.impl.LoginSsoServiceImpl;
import com.evtetec.platform.system.service.impl.ValidateCodeServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 登录相关的bean: 登录服务(按 verifyType 选认证方式)、验证码校验、验证码生成.
 */
@Configuration
public class LoginConfig {

	@Bean
	public ILoginService loginService() {
		// The map has exactly three keys: the common, certificate and SSO codes. A verify type
		// outside these has no entry. The authenticators are made with new, so Spring does not
		// inject fields into them.
		Map<String, ILoginAuthenticatorService> checkServices = new HashMap<String, ILoginAuthenticatorService>();
		checkServices.put(OrgEnum.USER_VERIFY_TYPE_COMMON.getCode(), new LoginCommonServiceImpl());
		checkServices.put(OrgEnum.USER_VERIFY_TYPE_CERTIFICATE.getCode(), new LoginCertificateServiceImpl());
		checkServices.put(OrgEnum.USER_VERIFY_TYPE_SSO.getCode(), new LoginSsoServiceImpl());
		LoginServiceImpl loginService = new LoginServiceImpl();
		loginService.setCheckServices(checkServices);
		return loginService;
	}

	@Bean
	public IAffirmValidateService affirmCode() {
		// Bean for confirming check codes; its checks are in AffirmValidateServiceImpl.
		return new AffirmValidateServiceImpl();
	}

	@Bean
	public IValidateCodeService validateCode() {
		// Bean for generating check codes; it makes the code text and its image.
		return new ValidateCodeServiceImpl();
	}
}
