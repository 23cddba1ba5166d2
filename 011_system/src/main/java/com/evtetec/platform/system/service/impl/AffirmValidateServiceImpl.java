/*
 * Checks a captcha entry against the session attribute "code" and returns an empty string when it
 * matches or a localised message when it does not. If another validator has been injected, every
 * check is handed to it instead.
 */
package com.evtetec.platform.system.service.impl;

import com.evtetec.language.Hi18n;
import com.evtetec.platform.system.dto.UserLoginDTO;
import com.evtetec.platform.system.service.IAffirmValidateService;
import com.evtetec.utils.StringUtil;

import javax.servlet.http.HttpSession;

public class AffirmValidateServiceImpl implements IAffirmValidateService {

	private IAffirmValidateService autoValidate;

	@Override
	public String affirmCode(UserLoginDTO user, HttpSession session) {
		String msg = "";
		if (autoValidate != null) {
			return autoValidate.affirmCode(user, session);
		}
		// Only the entered value is trimmed and lowercased, while the session value is compared as
		// stored, so a missing session code never matches.
		String code = user.getCheckCode().trim().toLowerCase();
		String valiCode = (String) session.getAttribute("code");
		if (!StringUtil.hasValue(code)) {
			msg = Hi18n.getVal("platform-login", "enterVerification");
		} else if (!code.equals(valiCode)) {
			msg = Hi18n.getVal("platform-login", "enterValidCode");
		}
		return msg;
	}

	public void setAutoValidate(IAffirmValidateService autoValidate) {
		this.autoValidate = autoValidate;
	}
}
