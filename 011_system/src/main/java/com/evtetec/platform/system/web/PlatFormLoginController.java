/*
 * Handles platform login, logout and captcha requests. login resolves the tenant, selects the
 * tenant's data source for the current thread, optionally checks the captcha and then delegates to
 * loginService with the shared loginUtil. On success it replaces the session, writes session info
 * and checks module permission. Responses are JSON holding a URL, with ";message" appended on
 * failure. Both logout endpoints delegate to the OnlineUserUtil singleton. The captcha endpoint
 * stores the generated code in the session attribute "code" and streams it as a JPEG.
 */
package com.evtetec.platform.system.web;

import com.google.common.base.Objects;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.platform.system.dto.ErrorInfo;
import com.evtetec.platform.system.dto.UserLoginDTO;
import com.evtetec.platform.system.service.IAffirmValidateService;
import com.evtetec.platform.system.service.ILoginService;
import com.evtetec.platform.system.service.IValidateCodeService;
import com.evtetec.platform.system.util.LoginAuthenticatorUtil;
import com.evtetec.platform.system.util.OnlineUserUtil;
import com.evtetec.profile.AppConfig;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 处理平台登录业务的Controller类.
 */
@Controller
@RequestMapping("horizon/platform")
public class PlatFormLoginController extends SuperController {

	/** 登录服务. */
	@Resource
	private ILoginService loginService;

	@Resource(name = "affirmCode")
	private IAffirmValidateService affirmValidateCode;

	/**
	 * One instance serves every request to this controller, so its repeat-login flag and observer
	 * list are shared across all logins.
	 */
	private LoginAuthenticatorUtil loginUtil = new LoginAuthenticatorUtil();

	/**
	 * 登录方法.
	 * @param user 登录用户信息
	 * @return 页面URL
	 */
	@RequestMapping(value = "/login${url.suffix}", method = RequestMethod.POST)
	@ResponseBody
	public String login(@ModelAttribute UserLoginDTO user) {
		// 获取租户信息
		Map<String, String> mapTenant = ThirdAdapterFactory.getTenantInfo().
				getTenantName(user.getTenantCode());
		// 设置租户库标识
		DataSourceContextHolder.setDataSourceType(mapTenant.get("dbidentifierflag"));

		HttpSession session = req.getSession();
		String url = "/index.jsp";
		String verifyType = req.getParameter("verifyType");
		// A missing or empty verifyType parameter falls back to the common verification type.
		verifyType = StringUtil.hasValue(verifyType) ? verifyType : OrgEnum.USER_VERIFY_TYPE_COMMON.getCode();
		Boolean validateCode = AppConfig.getBoolean("configuration", "validate.code");
		String msg = "";
		// 开启验证码登陆功能
		if (validateCode) {
			msg = affirmValidateCode.affirmCode(user, session);
			if (StringUtil.hasValue(msg)) {
				// For example, a captcha message "m" produces "/index.jsp;m", and the service is
				// never called.
				url += ";" + msg;
				return renderJson(url);
			}
		}
		
		ErrorInfo errorInfo = this.loginService.
				login(user, verifyType, this.loginUtil);
		url = errorInfo.getUrl();
		if (StringUtil.hasValue(errorInfo.getErrorInfo())) {
			msg = errorInfo.getErrorInfo();
			url += ";" + msg;
			return renderJson(url);
		} else {
			// "/index.jsp" means no successful login, so the session is left untouched; any other
			// URL means the user was authenticated.
			if (!Objects.equal(url, "/index.jsp")) {
				//成功登陆,更换session并设置session信息
				session = this.renewSession(session);
				this.loginUtil.setSessionInfo(session, mapTenant, errorInfo.getUserInfo());
				
				//如果登录后,权限不足,注销session并返回403页面.
				if (!ResourceAuthValidate.validateLoginModule(errorInfo.getUserInfo().getId(),
						errorInfo.getLoginItem(), user.getTenantCode())) {
					// The session was already recorded by setSessionInfo;
					// OnlineUserUtil.stopSession handles such invalidated sessions by catching
					// IllegalStateException.
					session.invalidate();
					url = "/error/403.jsp";
				} else if (this.loginService.isNeedUpdatePwd(errorInfo.getUserInfo().getId())) {
					// Marks the session so the user is asked to change the password.
					session.setAttribute("pwdTimerUpdate", "on");
				}
			}
		}

		return renderJson(url);
	}

	/**
	 * 注销登录前的session, 创建新session并复制原有属性.
	 * @param oldSession 登录前的session
	 * @return 新的session
	 */
	private HttpSession renewSession(HttpSession oldSession) {
		// Attributes are copied before invalidation because getAttribute throws
		// IllegalStateException on an invalidated session.
		Map<String, Object> attributes = new HashMap<String, Object>();
		Enumeration<?> names = oldSession.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			attributes.put(name, oldSession.getAttribute(name));
		}
		oldSession.invalidate();
		// The old session has just been invalidated, so this creates a fresh session with a new
		// id.
		HttpSession newSession = req.getSession(true);
		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			newSession.setAttribute(entry.getKey(), entry.getValue());
		}
		return newSession;
	}

	@ResponseBody
	@RequestMapping("/logout${url.suffix}")
	public String logout(HttpServletRequest req) {
		OnlineUserUtil onUser = OnlineUserUtil.getInstance();
		// OnlineUserUtil.logout returns "/index", and viewSuffix is appended to form the page URL.
		String url = onUser.logout(req) + viewSuffix;
		return renderJson(url);
	}

	@RequestMapping("/reLogin${url.suffix}")
	public String logoutAndRedirect(HttpServletRequest req) {
		OnlineUserUtil onUser = OnlineUserUtil.getInstance();
		// This is the same logout as above, but the user is sent to the bare "/index" path by
		// redirect instead of getting JSON.
		String url = onUser.logout(req);	
		return redirectTo(url);
	}

	@RequestMapping("/validate/code${url.suffix}")
	public void createValidateCode(HttpServletResponse response, HttpSession session) {
		// A bean named "definedValidateCode" takes precedence; the default "validateCode" bean is
		// used only when that lookup yields null.
		IValidateCodeService validateCodeService = SpringContextHolder
				.getBean("definedValidateCode");
		if (null == validateCodeService) {
			validateCodeService = SpringContextHolder.getBean("validateCode");
		}
		OutputStream out = null;
		try {
			response.setContentType("image/jpg");
			// 生成验证码
			String code = validateCodeService.getCreateCode();
			// 将验证码存入到session
			session.setAttribute("code", code);
			// 输出验证码图片
			BufferedImage img = validateCodeService.getCreateImg(code);
			out = response.getOutputStream();
			// If writing fails, the stack trace is printed and the client may receive a partial
			// image, but the code has already been saved in the session.
			ImageIO.write(img, "jpg", out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@RequestMapping("/validate/switch${url.suffix}")
	@ResponseBody
	public String validateCodeSwitch() {
		// This returns the same flag that login reads to decide whether to check the captcha.
		return renderJson(AppConfig.getBoolean("configuration", "validate.code"));
	}
}
