package com.evtetec.platform.system.service;

import com.evtetec.platform.system.dto.UserLoginDTO;

import javax.servlet.http.HttpSession;

/**
 *  
 * <p>类描述：认证验证证码，可扩展（可支持第三方验证码）</p>
 * <p>类名称：IAffirmValidateService</p>
 * <p>层次：后台</p>
 */
public interface IAffirmValidateService {
	/**
	 * 
	 * <p>方法说明：校验用户输入的验证码</p>
	 * @param user 用户登录信息
	 * @param session 会话
	 * @return 错误信息，校验通过时为空字符串
	 */
	public String affirmCode(UserLoginDTO user, HttpSession session);
}
